package com.obdatix.common.countdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.obdatix.common.view.CircleCountDownNewView;
import com.obdatix.common.widget.CountDownTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownControllerTest {

    private float lastProgress;
    private int finished;

    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void stopKeepsTheSecondsLeftAndResumeRunsThemOutOnce() {
        CircleCountDownNewView view = new CircleCountDownNewView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        view.setVisibility(View.GONE);
        view.setDoDurationCallback(new CountDownTarget.CountDownCallback() {
            @Override
            public void onTick(float progress) {
                lastProgress = progress;
            }

            @Override
            public void onFinish() {
                finished++;
            }
        });
        CountDownController controller = new CountDownController(view);
        controller.setCountDownTime(10);
        controller.start(controller.getCountDownTime());
        assertEquals(View.VISIBLE, view.getVisibility());

        pass(3);
        assertEquals(0.7f, lastProgress, 0.001f);
        controller.stop();
        pass(5);
        assertEquals(7, controller.getCountDownTime());

        controller.resume();
        pass(6);
        assertEquals(0.1f, lastProgress, 0.001f);
        assertEquals(0, finished);
        pass(5);
        assertEquals(1, finished);
        assertEquals(0, controller.getCountDownTime());
    }
}
