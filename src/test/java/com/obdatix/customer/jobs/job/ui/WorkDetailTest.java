/*
 * Robolectric tests for the job detail page on style "2". They open a job through the router, as a
 * job card does, and build the container from the intent it started. They then check the page's
 * views, the retry path, favourites, sign-up through the job-info dialog, refusals, recommended
 * cards, and the fragment chosen for training or paid jobs. Results are checked against the
 * records in server.state that belong to user 1001. The static helper startedWith is also used by
 * WorkDetailStyleThreeFourTest.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.AppSettings;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.customer.AppTestCase;
import com.obdatix.customer.R;
import com.obdatix.customer.login.ui.LoginWithPwdActivity;
import com.obdatix.navigation.router.core.api.Router;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The job detail of "/jobs/workdetail" on the normal page of style "2".
 */
public class WorkDetailTest extends AppTestCase {

    private ActivityController<WorkDetailContainerNewActivity> controller;
    private WorkDetailContainerNewActivity activity;

    @Before
    public void styleTwo() {
        // Set before every test, since each test routes to the detail page, which reads the style.
        AppSettings.detailStyle = "2";
    }

    /** Opens the job as a job card does, and waits for its page or the retry view. */
    private void open(long partJobId) {
        Router.newInstance("/jobs/workdetail").withLong("partJobId", partJobId).withString("qtsRemark", "").navigation();
        Intent intent = nextStartedActivity();
        controller = Robolectric.buildActivity(WorkDetailContainerNewActivity.class, intent).setup();
        activity = controller.get();
        // The page must show the requested job or the retry view, so the wait also covers jobs the
        // server does not know.
        waitUntil(() -> page() != null && page().getWorkDetail().getPartJobId() == partJobId
                || activity.findViewById(R.id.default_view).getVisibility() == View.VISIBLE);
    }

    private BaseWorkDetailFragment<?> page() {
        return (BaseWorkDetailFragment<?>) activity.currentFragment;
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private List<Map<String, Object>> records(String key) {
        return server.state.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /**
     * Matches only user 1001's records. Long ids passed in are widened to double so they equal the
     * Double values stored.
     */
    private boolean stored(String key, String field, double value) {
        for (Map<String, Object> record : records(key)) {
            if (record.get("userId").equals(1001.0) && record.get(field).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The recommended job card of the title, once the list shows it. */
    private View recommendedCard(String title) {
        RecyclerView list = view(R.id.rvRecommend);
        // A one-element array lets the polling lambda hand the card back. If several cards share
        // the title, the last one found is kept.
        View[] card = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView titleView = list.getChildAt(i).findViewById(R.id.tv_title);
                if (title.contentEquals(titleView.getText())) {
                    card[0] = list.getChildAt(i);
                }
            }
            return card[0] != null;
        });
        return card[0];
    }

    /** Waits for a started activity whose intent has the extra. */
    static Intent startedWith(String extra) {
        // Each poll drains the started-intent queue into this list, so an intent that arrives
        // between polls is kept. Non-matching intents are consumed.
        List<Intent> started = new ArrayList<>();
        waitUntil(() -> {
            for (Intent next = nextStartedActivity(); next != null; next = nextStartedActivity()) {
                started.add(next);
            }
            return started.stream().anyMatch(intent -> intent.hasExtra(extra));
        });
        return started.stream().filter(intent -> intent.hasExtra(extra)).findFirst().get();
    }

    @Test
    public void aSeededJobShowsOnTheNormalPage() {
        open(5101);
        assertEquals("商场周末导购员", text(R.id.work_name));
        assertEquals("180元/天", text(R.id.tv_work_salary));
        assertEquals("杭州星河商业管理有限公司", text(R.id.tv_company_title));
        // Job 5101 is seeded with two tags and needs a health certificate. On style "2" the common
        // toolbar stays hidden.
        assertEquals(2, ((ViewGroup) view(R.id.tmlMultieTags)).getChildCount());
        assertEquals("大专", text(R.id.tv_education));
        assertEquals(" | 需要健康证", text(R.id.need_health_text));
        assertEquals("立即报名", text(R.id.to_sign));
        assertEquals(View.GONE, view(R.id.common_toolbar).getVisibility());
    }

    @Test
    public void anUnknownJobShowsRetryAndRetryLoadsAgain() {
        open(5199);
        assertEquals("加载失败，再试试", text(R.id.add_button));
        // A copy of job 5103 under the missing id 5199 is added to the server, so the retry loads
        // it. The copy leaves 5103 untouched.
        Map<String, Object> job = new HashMap<>(records("jobs").stream()
                .filter(record -> record.get("partJobId").equals(5103.0)).findFirst().get());
        job.put("partJobId", 5199.0);
        records("jobs").add(job);
        view(R.id.add_button).performClick();
        waitUntil(() -> page() != null);
        assertEquals(View.GONE, view(R.id.default_view).getVisibility());
        assertEquals("水果店理货员", text(R.id.work_name));
    }

    @Test
    public void theFavouriteIsStoredAndShownAfterAReload() {
        open(5101);
        view(R.id.work_collect_icon).performClick();
        // Logged out, the favourite click only opens login and stores nothing.
        assertEquals(LoginWithPwdActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        logIn();
        view(R.id.work_collect_icon).performClick();
        waitUntil(() -> stored("favourites", "partJobId", 5101));
        controller.pause().stop().destroy();
        // The page is rebuilt after the favourite is stored, so the filled icon comes from the
        // server's data, not from the click.
        open(5101);
        ImageView heart = view(R.id.work_collect_icon);
        assertEquals(R.drawable.collect_do, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSignUpAcceptsTheAgreementIsStoredAndOpensTheSuccessPage() {
        logIn();
        open(5101);
        // The agreement row appears after the page loads, and only until the user has accepted it.
        waitUntil(() -> view(R.id.cl_agreement).getVisibility() == View.VISIBLE);
        assertEquals("《兼职用工协议》", text(R.id.tv_user_agreement));

        view(R.id.to_sign).performClick();
        // the job-info dialog: the job's when and where, and the button that signs up
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit) != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> stored("applications", "partJobId", 5101));
        // Signing up also stores user 1001's acceptance of protocol 1201, the agreement shown
        // above the button.
        waitUntil(() -> stored("protocolAcceptances", "protocolId", 1201));

        Intent success = startedWith("mainPartJobId");
        assertEquals(SignSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(5101L, success.getLongExtra("mainPartJobId", 0));
        ApplyResponseEntity applyResponse = (ApplyResponseEntity) success.getSerializableExtra("applyResponse");
        // The apply id extra equals the id of the first job in the response, the same rule the
        // success page uses for its main job.
        assertEquals(success.getLongExtra("mainPartJobApplyId", 0), applyResponse.getPartJobList().get(0).getPartJobApplyId());
        assertEquals("杭州星河商业管理有限公司", success.getStringExtra("companyName"));
        // the employer is reached by WeChat: its account is copied
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Job 5101's employer is reached by chat, so sign-up copies the employer's account to the
        // clipboard.
        assertEquals("xinghe_hr", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // the sign-up reloads the page: the button views the application, the agreement is accepted
        waitUntil(() -> "查看报名".contentEquals(text(R.id.to_sign)));
        waitUntil(() -> view(R.id.cl_agreement).getVisibility() == View.GONE);
        assertEquals("已有1人报名", text(R.id.tv_entryCount));
    }

    @Test
    public void aRefusedSignUpShowsTheServersMessage() {
        logIn();
        open(5103);
        // the job's three places are taken by others
        for (int i = 1; i <= 3; i++) {
            records("applications").add(new HashMap<>(Map.of("partJobApplyId", 9100.0 + i, "partJobId", 5103.0, "userId", 1001.0 + i)));
        }
        view(R.id.to_sign).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit) != null);
        TextView submit = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit);
        submit.performClick();
        // The refusal appears on the dialog's own submit button, which is also disabled, and no
        // application is stored for user 1001.
        waitUntil(() -> "该兼职已招满".contentEquals(submit.getText()));
        assertFalse(submit.isEnabled());
        assertFalse(stored("applications", "partJobId", 5103));
    }

    @Test
    public void anEndedJobIsRefused() {
        logIn();
        open(5102);
        view(R.id.to_sign).performClick();
        // Job 5102 has ended, so the click is refused with a toast before any dialog.
        assertEquals("该岗位已结束，看看其他岗位吧", ShadowToast.getTextOfLatestToast());
        assertFalse(stored("applications", "partJobId", 5102));
    }

    @Test
    public void signingUpLoggedOutOpensLogin() {
        open(5101);
        view(R.id.to_sign).performClick();
        assertEquals(LoginWithPwdActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecommendedJobOpensItsDetailAndSignsUpInOneTap() {
        logIn();
        open(5101);
        View card = recommendedCard("水果店理货员");
        // Tapping the card body opens the job's own detail page, while its sign button signs up in
        // place.
        card.findViewById(R.id.top_ll).performClick();
        Intent detail = startedWith("partJobId");
        assertEquals(WorkDetailContainerNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5103L, detail.getLongExtra("partJobId", 0));

        TextView sign = card.findViewById(R.id.tv_sign);
        sign.performClick();
        waitUntil(() -> "已报名".contentEquals(sign.getText()));
        assertTrue(stored("applications", "partJobId", 5103));
        Intent success = startedWith("mainPartJobId");
        assertEquals(SignSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(5103L, success.getLongExtra("mainPartJobId", 0));
    }

    @Test
    public void aRecommendedJobOfAnEmployerWithAnAgreementAsksForItFirst() {
        logIn();
        open(5103);
        TextView sign = recommendedCard("商场周末导购员").findViewById(R.id.tv_sign);
        sign.performClick();
        // ProgressDialog extends AlertDialog, so the loading spinner would otherwise count as the
        // latest dialog. The wait skips it to reach the agreement dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("《兼职用工协议》", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Job 5101's employer has an agreement, so nothing is stored until the positive button
        // accepts it. The sign-up and the acceptance are then stored together.
        assertFalse(stored("applications", "partJobId", 5101));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "已报名".contentEquals(sign.getText()));
        assertTrue(stored("applications", "partJobId", 5101) && stored("protocolAcceptances", "protocolId", 1201));
    }

    @Test
    public void aTrainingCourseOrAFeeChoosesItsPage() {
        // The copies of job 5103 differ only in id plus one field: eduTrainEntity selects the
        // training fragment, and jobFeeVO selects PayJobFragmentType2. The paid copy drops
        // eduTrainEntity.
        Map<String, Object> training = new HashMap<>(records("jobs").stream()
                .filter(record -> record.get("partJobId").equals(5103.0)).findFirst().get());
        training.put("partJobId", 5198.0);
        training.put("eduTrainEntity", Map.of("baseInfo", Map.of("title", "剪辑课")));
        Map<String, Object> paid = new HashMap<>(training);
        paid.remove("eduTrainEntity");
        paid.put("partJobId", 5197.0);
        paid.put("jobFeeVO", Map.of("feeRushPrice", "99"));
        records("jobs").add(training);
        records("jobs").add(paid);
        open(5198);
        // Waits for any fragment, because the page may not be the normal detail type. The class
        // check then shows which one was chosen.
        waitUntil(() -> activity.currentFragment != null);
        assertEquals(EduTrainWorkDetailFragment.class, activity.currentFragment.getClass());
        controller.pause().stop().destroy();
        open(5197);
        waitUntil(() -> activity.currentFragment != null);
        assertEquals(PayJobFragmentType2.class, activity.currentFragment.getClass());
    }

    /** Opens the job and signs up for it through the job-info dialog. */
    private void signUp(long partJobId) {
        open(partJobId);
        view(R.id.to_sign).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit) != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> stored("applications", "partJobId", partJobId));
    }

    @Test
    public void aJobWithoutAButtonStatusSignsUp() {
        // Removing buttonStatus from the live record checks that the sign button still signs up
        // without it.
        records("jobs").stream().filter(record -> record.get("partJobId").equals(5101.0)).findFirst().get().remove("buttonStatus");
        logIn();
        signUp(5101);
    }

    @Test
    public void anEmployerReachedByPhoneAsksForTheCallPermissionFirst() {
        logIn();
        // Job 5103's employer is reached by phone, so after the sign-up is stored, the page
        // requests CALL_PHONE.
        signUp(5103);
        waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
