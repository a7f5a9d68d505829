/*
 * Wraps Android's Log: i takes the caller's tag, while d always logs under "App".
 */
package app.client.common.util.log;

import android.util.Log;

/**
 * The app's log.
 */
public class LogHelper {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String message) {
        Log.d("App", message);
    }
}
