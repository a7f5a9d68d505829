package core.theme;

/**
 * The app's colour themes.
 */
public class ThemeMode {

    public static final int DEFAULT = 0;
}
