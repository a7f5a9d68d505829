package com.obdatix.common.countdown;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.obdatix.common.view.CircleCountDownNewView;
import com.obdatix.common.widget.CountDownTarget;
import com.obdatix.customer.jobs.job.popupwindow.TaskBrowsePopupWindow;

/**
 * Counts a job detail's browse time down in seconds on the main looper and shows it on a
 * CountDownTarget: the share left each second, then the end. Stopped, it keeps the seconds left,
 * so it can resume or hand them back.
 */
public class CountDownController {

    private static final long TICK_MILLIS = 1000L;
    private static final long BROWSE_TIP_MILLIS = 1500L;

    private final CountDownTarget target;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountDownTarget.CountDownShowListener showListener;
    private long total;
    private long left;
    private boolean running;
    private boolean shown;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            step();
        }
    };

    public CountDownController(CountDownTarget target) {
        this.target = target;
    }

    public void setCountDownShowListener(CountDownTarget.CountDownShowListener listener) {
        showListener = listener;
    }

    /**
     * The countdown's length in seconds; also the time left until it starts.
     */
    public void setCountDownTime(long seconds) {
        total = seconds;
        left = seconds;
    }

    /**
     * The seconds left.
     */
    public long getCountDownTime() {
        return left;
    }

    /**
     * Shows the target once: the show listener may take that over.
     */
    public void show() {
        if (shown) {
            return;
        }
        shown = true;
        if (showListener == null || !showListener.beforeShow(target)) {
            target.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts down from seconds, shown on the target (which is shown first if it is not yet).
     */
    public void start(long seconds) {
        handler.removeCallbacks(tick);
        left = seconds;
        if (seconds > total) {
            total = seconds;
        }
        show();
        running = true;
        step();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Goes on from the seconds left, unless running or finished.
     */
    public void resume() {
        if (!running && left > 0) {
            start(left);
        }
    }

    private void step() {
        if (left <= 0) {
            left = 0;
            running = false;
            target.finish();
            return;
        }
        target.setProgress(total > 0 ? (float) left / total : 0f);
        if (running) {
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }

    /**
     * Leaves the browse tip up a moment, then takes it down and moves the countdown view in from
     * the middle of the container to its corner.
     */
    public void showBrowseAnimation(Activity activity, CircleCountDownNewView view, TaskBrowsePopupWindow popup, ViewGroup container) {
        handler.postDelayed(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            popup.dismiss();
            view.setVisibility(View.VISIBLE);
            int[] from = new int[2];
            int[] to = new int[2];
            container.getLocationInWindow(from);
            view.getLocationInWindow(to);
            float dx = from[0] + container.getWidth() / 2f - to[0] - view.getWidth() / 2f;
            float dy = from[1] + container.getHeight() / 2f - to[1] - view.getHeight() / 2f;
            TranslateAnimation move = new TranslateAnimation(dx, 0f, dy, 0f);
            move.setDuration(500L);
            view.startAnimation(move);
        }, BROWSE_TIP_MILLIS);
    }
}
