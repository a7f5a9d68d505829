package app.core.common.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountDownHelperTest {

    private final List<String> shown = new ArrayList<>();
    private int finished;

    private CountDownHelper started(long millis) {
        CountDownHelper helper = new CountDownHelper();
        helper.setCallBack(new CountDownHelper.OnCountDownListener() {
            @Override
            public void timeChange(String hours, String minutes, String seconds) {
                shown.add(hours + ":" + minutes + ":" + seconds);
            }

            @Override
            public void countDownFinish() {
                finished++;
            }
        });
        helper.start(millis, true);
        return helper;
    }

    @Test
    public void showsHoursMinutesSecondsLeftEachSecondThenFinishesOnce() {
        started(3_725_500L).stop();
        started(2_500L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("[01:02:06, 00:00:03, 00:00:02, 00:00:01]", shown.toString());
        assertEquals(1, finished);
    }

    @Test
    public void aPastDeadlineFinishesAtOnceAndStopSilences() {
        started(-5L);
        assertEquals(1, finished);
        started(10_000L).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, shown.size());
        assertEquals(1, finished);
    }
}
