package app.main.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread after a delay.
 */
public class UiDelayHelper {

    public static final UiDelayHelper INSTANCE = new UiDelayHelper();

    public void uiDelay(long delayMillis, Runnable work) {
        new Handler(Looper.getMainLooper()).postDelayed(work, delayMillis);
    }
}
