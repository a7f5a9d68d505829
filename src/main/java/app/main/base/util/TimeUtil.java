/*
 * Formats a duration in milliseconds as zero-padded hours, minutes and seconds.
 */
package app.main.base.util;

import java.util.Locale;

public class TimeUtil {

    /**
     * Milliseconds as "HH:mm:ss".
     */
    public static String convertSecond(long millis) {
        long seconds = millis / 1000;
        // 3725000 gives 01:02:05.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
