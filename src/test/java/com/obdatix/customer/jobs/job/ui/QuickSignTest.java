/*
 * Robolectric tests for the quick sign-up page and the sign view route. openAndSendCode opens
 * "/jobs/quick_sign" for a job, enters a phone number and taps the code button, then waits for the
 * countdown label that follows a finished send. sentCode reads that code back from the server's
 * smsCodes records, and applied searches the server's applications. The first two tests submit a
 * right or a wrong code and check the toast, the page state and the server records.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obdatix.customer.AppTestCase;
import com.obdatix.customer.R;
import com.obdatix.navigation.router.core.api.Router;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.jobs.apply.presenter.SignViewPresenter;

public class QuickSignTest extends AppTestCase {

    /** Opens "/jobs/quick_sign" for the job, and asks for a code for the phone. */
    private QuickSignActivity openAndSendCode(long partJobId, String mobile) {
        // The job id travels as a long extra.
        Router.newInstance("/jobs/quick_sign").withLong("partJobId", partJobId).navigation();
        QuickSignActivity page = Robolectric.buildActivity(QuickSignActivity.class, nextStartedActivity()).setup().get();
        page.mobileEdit.setText(mobile);
        page.codeButton.performClick();
        // The label ends with the resend suffix only while the countdown runs, which starts after
        // the send.
        waitUntil(() -> page.codeButton.getText().toString().endsWith("后重发"));
        return page;
    }

    /** The code that the stand-in sent to the phone. */
    private String sentCode(String mobile) {
        // Returns the code of the first record for the phone in list order, or null if none was
        // sent to it.
        for (Map<String, Object> record : server.state.get("smsCodes")) {
            if (mobile.equals(record.get("mobile"))) {
                return (String) record.get("code");
            }
        }
        return null;
    }

    /**
     * partJobId is widened to double because the server stores numbers as Double; userId must be
     * passed as a Double too, such as 1501.0.
     */
    private boolean applied(long partJobId, Object userId) {
        for (Map<String, Object> application : server.state.get("applications")) {
            if (application.get("partJobId").equals((double) partJobId) && application.get("userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPhoneSignsUpWithTheCodeSentToIt() {
        QuickSignActivity page = openAndSendCode(5010, "13800001501");
        page.codeEdit.setText(sentCode("13800001501"));
        // With a valid code the page fills in the name from the server, so the test waits for it
        // before submitting.
        waitUntil(() -> "小李".contentEquals(page.nameEdit.getText()));
        // Cleared so the toast checked next is the one raised by the submit.
        ShadowToast.reset();
        page.findViewById(R.id.btn_submit).performClick();
        // On success the page finishes itself.
        waitUntil(page::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(applied(5010, 1501.0));
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        QuickSignActivity page = openAndSendCode(5010, "13900000009");
        page.nameEdit.setText("小红");
        // The sent code plus one, wrapped and padded to six digits: "012345" becomes "012346" and
        // "999999" becomes "000000", so the code is always wrong but keeps its length.
        page.codeEdit.setText(String.format("%06d", (Integer.parseInt(sentCode("13900000009")) + 1) % 1_000_000));
        // Entering the code raises a toast first; it is waited for and cleared so the next wait
        // sees only the submit's toast.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        ShadowToast.reset();
        page.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code keeps the page open and creates no user for that phone.
        assertFalse(page.isFinishing());
        assertTrue(server.state.get("users").stream().noneMatch(user -> "13900000009".equals(user.get("mobile"))));
    }

    @Test
    public void theSignViewIsCreatedWithItsPresenter() {
        Router.newInstance("/jobs/sign_view").withLong("partJobId", 5010).navigation();
        SignViewActivity page = Robolectric.buildActivity(SignViewActivity.class, nextStartedActivity()).setup().get();
        // The presenter's view is the activity itself.
        assertSame(page, ((SignViewPresenter) page.presenter).getView());
    }
}
