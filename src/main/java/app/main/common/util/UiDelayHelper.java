package app.main.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread after a delay. Callers reach the one helper as INSTANCE, Delayer or
 * instance.
 */
public class UiDelayHelper {

    public static final UiDelayHelper INSTANCE = new UiDelayHelper();
    public static final UiDelayHelper Delayer = INSTANCE;
    public static final UiDelayHelper instance = INSTANCE;

    public void uiDelay(long delayMillis, Runnable work) {
        new Handler(Looper.getMainLooper()).postDelayed(work, delayMillis);
    }
}
