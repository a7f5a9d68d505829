package core.theme;

/**
 * The app's colour themes; AppState.themeMode holds the one in use.
 */
public class ThemeMode {

    public static final int DEFAULT = 0;
}
