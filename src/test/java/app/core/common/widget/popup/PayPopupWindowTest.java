package app.core.common.widget.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.obdatix.customer.AppTestCase;
import com.obdatix.customer.jobs.R;
import com.obdatix.net.ApiFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.jobs.apply.api.JobApi;
import app.main.pay.PayCallback;
import app.main.pay.PaySdk;

public class PayPopupWindowTest extends AppTestCase {

    private final List<String> outcomes = new ArrayList<>();
    private PayPopupWindow popup;
    private long applyId;

    /** The user signs up for the paid job 5011, and its pay popup shows. */
    @Before
    public void showThePopupOfAPaidSignUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        logIn();
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", "5011");
        params.put("partJobIds", "5011");
        applyId = ApiFactory.create(JobApi.class).jobApply(params).blockingFirst().body().getData()
                .getPartJobList().get(0).getPartJobApplyId();
        popup = new PayPopupWindow(activity, activity.getWindow());
        popup.setData("99", String.valueOf(applyId), new PayCallback() {
            @Override
            public void onPayWaiting() {
                outcomes.add("waiting");
            }

            @Override
            public void onPaySuccess() {
                outcomes.add("paid");
            }

            @Override
            public void onPayFailure(String message, String code) {
                outcomes.add(message + " " + code);
            }

            @Override
            public void onPayCancel() {
                outcomes.add("cancelled");
            }
        }, 1089L);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private Map<String, Object> application() {
        for (Map<String, Object> application : server.state.get("applications")) {
            if (((Number) application.get("partJobApplyId")).longValue() == applyId) {
                return application;
            }
        }
        throw new AssertionError("no application " + applyId);
    }

    @Test
    public void thePaymentIsUnpaidUnlessTheTestSaysPaidThenTheApplicationIsPaid() {
        assertEquals("¥99", ((TextView) popup.getContentView().findViewById(R.id.tv_pay_price)).getText().toString());
        popup.getContentView().findViewById(R.id.tv_pay).performClick();
        assertEquals(List.of("waiting", "未支付 unpaid"), outcomes);
        assertNull(application().get("paid"));

        outcomes.clear();
        PaySdk.answerPaidOnce();
        popup.getContentView().findViewById(R.id.tv_pay_wechat).performClick();
        assertEquals(PayPopupWindow.WECHAT, popup.getState());
        popup.getContentView().findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> outcomes.contains("paid"));
        assertEquals(true, application().get("paid"));
        assertEquals("2", application().get("payWay"));
    }

    @Test
    public void onlyAClosingByTheUserIsAManualDismiss() {
        List<String> dismissed = new ArrayList<>();
        popup.setOnManualDismissListener(() -> dismissed.add("manual"));
        popup.dismiss();
        assertTrue(dismissed.isEmpty());

        // a popup closed less than 200 ms ago does not show again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        popup.showAtLocation(popup.getContentView().getRootView(), Gravity.BOTTOM, 0, 0);
        popup.getContentView().findViewById(R.id.ifClose).performClick();
        assertEquals(List.of("manual"), dismissed);
        assertFalse(popup.isShowing());
    }
}
