/*
 * Robolectric tests for the application detail page opened through "/jobs/sign_detail" with a
 * partJobApplyId in a Bundle. open waits until the status view has text, which marks that the
 * server's answer arrived. The tests log in as the application's owner or as another user, then
 * check the shown status, the once-a-day employer reminder, the choice items and the complaint
 * flow. The complaint flow runs through ComplainActivity and a photo upload, then reads the stored
 * complaint back from the server's applications.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obdatix.customer.AppTestCase;
import com.obdatix.customer.R;
import com.obdatix.navigation.router.core.api.Router;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public class SignDetailTest extends AppTestCase {

    /** Opens "/jobs/sign_detail" as the job detail pages do, and waits for its answer. */
    private static SignDetailActivity open(long partJobApplyId) {
        Bundle bundle = new Bundle();
        // Passed inside a Bundle, as the detail pages pass it.
        bundle.putLong("partJobApplyId", partJobApplyId);
        Router.newInstance("/jobs/sign_detail").withBundle(bundle).navigation();
        SignDetailActivity page = Robolectric.buildActivity(SignDetailActivity.class, nextStartedActivity()).setup().get();
        // Any status text, including the failure text, ends the wait.
        waitUntil(() -> page.statusView.length() > 0);
        return page;
    }

    private Map<String, Object> application(long partJobApplyId) {
        for (Map<String, Object> application : server.state.get("applications")) {
            // The id is widened to double to match the server's stored numbers; the result is null
            // when no application has it.
            if (application.get("partJobApplyId").equals((double) partJobApplyId)) {
                return application;
            }
        }
        return null;
    }

    private static String toastAfter(Runnable action) {
        // Cleared before the action so the wait sees only a toast that the action raised.
        ShadowToast.reset();
        action.run();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static AlertDialog dialogAfterClicking(View button) {
        button.performClick();
        // Waits for an androidx AlertDialog, which is the type imported here, not android.app.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void anApplicationIsShownAndItsEmployerRemindedOnceADay() {
        logIn("13800001501", "sign123");
        SignDetailActivity page = open(9601);
        assertEquals("快递分拣员", page.titleView.getText().toString());
        assertEquals("已报名，等待商家录取", page.statusView.getText().toString());
        // At this application's status the pay reminder button is hidden.
        assertEquals(View.GONE, page.remindPayButton.getVisibility());

        assertEquals("已提醒商家", toastAfter(page.remindConfirmButton::performClick));
        // The server stores the reminder date as an ISO date, which is the same form
        // LocalDate.toString gives.
        assertEquals(LocalDate.now().toString(), application(9601).get("confirmRemindedOn"));
        // A second reminder on the same day is refused with a message.
        assertEquals("今天已经提醒过商家了，明天再试吧", toastAfter(page.remindConfirmButton::performClick));
    }

    @Test
    public void atTheChoiceStatusTheJobsItemsAreShown() {
        logIn("13800001501", "sign123");
        SignDetailActivity page = open(9602);
        // The two items are added as child views after the page loads.
        waitUntil(() -> page.chooseItemsView.getChildCount() == 2);
        assertEquals("周六 10:00-14:00", ((TextView) page.chooseItemsView.getChildAt(0)).getText().toString());
    }

    @Test
    public void anotherUsersApplicationIsNotShown() {
        logIn("13800000001", "abc123");
        SignDetailActivity page = open(9601);
        // The owner check fails for another user, so the failure text shows and no complaint can
        // be made.
        assertEquals(page.getString(R.string.sign_detail_fail), page.statusView.getText().toString());
        assertEquals(View.GONE, page.complainButton.getVisibility());
    }

    @Test
    public void aComplaintWithAPhotoIsStoredOnTheApplication() throws Exception {
        logIn("13800001501", "sign123");
        SignDetailActivity page = open(9601);
        // The complaint button first asks for confirmation; only the positive button leads on to
        // the form.
        dialogAfterClicking(page.complainButton).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the posted work, so the form's launch is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent formIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ComplainActivity.class.getName(), formIntent.getComponent().getClassName());
        ComplainActivity form = Robolectric.buildActivity(ComplainActivity.class, formIntent).setup().get();
        form.complaintEdit.setText("面试时要交培训费");
        form.demandPayEdit.setText("100");
        form.interviewAddressEdit.setText("西湖区");
        // Checking payCheck is what makes the actual pay field part of the complaint.
        form.payCheck.setChecked(true);
        form.actualPayEdit.setText("80");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.jpg");
        // The exact bytes are compared with the uploaded copy below.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 13, 10, 0, 45, 45, (byte) 0xD9});
        form.findViewById(R.id.btn_add_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // Hands the form a picker result carrying the file's Uri, as a gallery pick would.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil(form::isFinishing);

        Map<?, ?> complaint = (Map<?, ?>) application(9601).get("complaint");
        assertEquals("面试时要交培训费", complaint.get("complaint"));
        // These answers are stored with the type "SURCHARGE".
        assertEquals("SURCHARGE", complaint.get("type"));
        // the address goes only with an interview
        assertEquals("", complaint.get("interviewAddress"));
        assertEquals("80", complaint.get("actualPay"));
        List<?> photos = (List<?>) complaint.get("photos");
        assertEquals(1, photos.size());
        // The stored photo is a URL whose content must match the written bytes exactly.
        try (InputStream served = new URL((String) photos.get(0)).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), served.readAllBytes());
        }

        // Returning RESULT_OK to the detail page makes it reload and relabel the complaint button.
        shadowOf(page).receiveResult(formIntent, Activity.RESULT_OK, null);
        waitUntil(() -> "查看投诉".contentEquals(page.complainButton.getText()));
    }

    @Test
    public void aRefusedComplaintShowsItsResult() {
        logIn("13800001501", "sign123");
        SignDetailActivity page = open(9603);
        // At this status the pay reminder button is shown.
        assertEquals(View.VISIBLE, page.remindPayButton.getVisibility());
        assertEquals("投诉未通过", page.complainButton.getText().toString());
        AlertDialog dialog = dialogAfterClicking(page.complainButton);
        // The dialog's message is the refused complaint's text.
        assertEquals("面试时被收取服装费50元", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
