package app.core.common.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Locale;

/**
 * Counts down to a deadline (a pay time limit) on the main looper: each second it gives the
 * time left as two-digit hours, minutes and seconds, and at the deadline it says it is finished.
 */
public class CountDownHelper {

    private static final long SECOND = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private long endAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                if (callback != null) {
                    callback.countDownFinish();
                }
                return;
            }
            long seconds = (left + SECOND - 1) / SECOND;
            if (callback != null) {
                callback.timeChange(twoDigits(seconds / 3600), twoDigits(seconds % 3600 / 60), twoDigits(seconds % 60));
            }
            handler.postDelayed(this, left - (seconds - 1) * SECOND);
        }
    };

    public interface Callback {
        void timeChange(String hours, String minutes, String seconds);

        void countDownFinish();
    }

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    /**
     * Counts down time, in milliseconds when millis is true, else in seconds; a time already
     * past finishes at once. A countdown under way is replaced.
     */
    public void start(long time, boolean millis) {
        stop();
        endAt = SystemClock.elapsedRealtime() + (millis ? time : time * SECOND);
        tick.run();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    private static String twoDigits(long value) {
        return String.format(Locale.ROOT, "%02d", value);
    }
}
