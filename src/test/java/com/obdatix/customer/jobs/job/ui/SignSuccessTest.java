/*
 * Robolectric tests for the sign-up success page. Most tests reach it the way a user does: log in,
 * load the server config, open a job on the style "2" detail page, sign up, then build the success
 * page from the intent that sign-up started. Other tests build the intent directly from a sign-up
 * response. Checks run against the app's views, dialogs, toasts and clipboard, and against the
 * records in server.state. The shared static style fields in AppSettings are reset after each
 * test.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdatix.common.AppSettings;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.config.AdConfigUtil;
import com.obdatix.customer.AppTestCase;
import com.obdatix.customer.R;
import com.obdatix.customer.login.ui.LoginWithPwdActivity;
import com.obdatix.navigation.router.core.api.Router;
import com.obdatix.net.ApiFactory;

import app.jobs.apply.api.JobApi;
import app.main.pay.PaySdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The sign-up success page of "/jobs/sign_success", opened as the detail page's sign-up opens it.
 */
public class SignSuccessTest extends AppTestCase {

    /**
     * Kept so a test can destroy one page before it opens another page in the same test.
     */
    private ActivityController<SignSuccessActivity> controller;
    private SignSuccessActivity page;

    /** The user logs in and the app fetches the server's configuration, as at its start. */
    @Before
    public void logInAndConfigure() {
        // The config fetch comes after login, and the wait holds until signInJumpToSuccess reads
        // true. That flag decides whether the page stays open; one test sets it false on the
        // server to see the page close.
        logIn();
        AdConfigUtil.update(RuntimeEnvironment.getApplication());
        waitUntil(() -> AdConfigUtil.isSignInJumpToSuccess(RuntimeEnvironment.getApplication()));
    }

    @After
    public void plainStyle() {
        // AppSettings fields are static, so a style set by one test would carry into the next test
        // without this reset.
        AppSettings.signSuccessStyle = "1";
        AppSettings.businessStyle = "1";
    }

    /** Signs up for the job on its detail page (style "2"): the intent that opens the success page. */
    private Intent signUpOnDetail(long partJobId) {
        // Style "2" must be set before the detail page is routed to, so the fragment types this
        // flow expects are used.
        AppSettings.detailStyle = "2";
        Router.newInstance("/jobs/workdetail").withLong("partJobId", partJobId).withString("qtsRemark", "").navigation();
        WorkDetailContainerNewActivity detail = Robolectric.buildActivity(WorkDetailContainerNewActivity.class, nextStartedActivity())
                .setup().get();
        // The fragment loads asynchronously. The id check makes sure the sign button acts on this
        // job and not on a page that is still empty.
        waitUntil(() -> detail.currentFragment != null
                && ((BaseWorkDetailFragment<?>) detail.currentFragment).getWorkDetail().getPartJobId() == partJobId);
        detail.findViewById(R.id.to_sign).performClick();
        // The dialog can be found before its content view is attached, so the wait also needs
        // tv_submit to be present before it is clicked.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit) != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit).performClick();
        // The success intent is the first started intent that carries mainPartJobId. Intents
        // started earlier, such as the detail page's own, are drained and skipped.
        return startedWith("mainPartJobId");
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(SignSuccessActivity.class, intent).setup();
        page = controller.get();
        // Recommended jobs arrive after setup, so open returns only once that section is visible.
        // This lets tests read the list at once.
        waitUntil(() -> page.findViewById(R.id.recommend_item).getVisibility() == View.VISIBLE);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private List<Map<String, Object>> records(String key) {
        // Creates an empty list for a missing key, so lookups on a fresh server return nothing
        // instead of throwing.
        return server.state.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private Map<String, Object> application(long partJobId) {
        for (Map<String, Object> application : records("applications")) {
            // Numbers in server records are matched as Double, so the long id is widened first. A
            // record that held Integer or Long ids would never match. Only user 1001 is
            // considered.
            if (application.get("userId").equals(1001.0) && application.get("partJobId").equals((double) partJobId)) {
                return application;
            }
        }
        return null;
    }

    private static Intent started(Predicate<Intent> wanted) {
        // Each poll drains every queued started intent into this list. A matching intent that
        // arrives between polls is therefore kept. Non-matching intents are consumed and lost to
        // later lookups.
        List<Intent> started = new ArrayList<>();
        waitUntil(() -> {
            for (Intent next = nextStartedActivity(); next != null; next = nextStartedActivity()) {
                started.add(next);
            }
            return started.stream().anyMatch(wanted);
        });
        return started.stream().filter(wanted).findFirst().get();
    }

    private static Intent startedWith(String extra) {
        return started(intent -> intent.hasExtra(extra));
    }

    /** The success page's intent for a sign-up of the jobs through the sign-up endpoint, as JobApplyPresenter makes it. */
    private static Intent successIntent(ApplyResponseEntity applyResponse) {
        // The first entry of the job list is treated as the main job. Its ids fill the two extras
        // that the page reads next to the full response.
        ApplyResponseEntity.PartJobList main = applyResponse.getPartJobList().get(0);
        return new Intent(RuntimeEnvironment.getApplication(), SignSuccessActivity.class)
                .putExtra("applyResponse", applyResponse)
                .putExtra("mainPartJobId", main.getPartJobId())
                .putExtra("mainPartJobApplyId", main.getPartJobApplyId());
    }

    private List<String> recommendedTitles() {
        RecyclerView list = page.findViewById(R.id.recommend_jianzhi_list);
        List<String> titles = new ArrayList<>();
        // Reads only the cards the RecyclerView has laid out as children, not every item in its
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private TextView signButton(String title) {
        RecyclerView list = page.findViewById(R.id.recommend_jianzhi_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText())) {
                return list.getChildAt(i).findViewById(R.id.tv_sign);
            }
        }
        // Fails the test loudly when the card is not laid out, instead of returning null and
        // failing later.
        throw new AssertionError("no card " + title);
    }

    @Test
    public void theDetailsSignUpOpensThePageWithItsTipsAndRecommendedJobs() {
        open(signUpOnDetail(5400));
        assertEquals("报名成功，请保持电话畅通", text(R.id.sign_success_title));
        assertEquals("请添加商家QQ，主动联系更有机会被录用哦", text(R.id.sign_success_content));
        assertEquals("复制QQ号：28765400", text(R.id.tv_contact));
        // the employer's other open jobs first; not the job just signed up for
        List<String> titles = recommendedTitles();
        assertEquals(List.of("书店理货员", "图书收银入门课"), titles.subList(0, 2));
        assertFalse(titles.contains("书店周末店员"));
    }

    @Test
    public void theContactButtonCopiesTheContactAndMarksTheApplicationContacted() {
        open(signUpOnDetail(5400));
        page.findViewById(R.id.btn_contact).performClick();
        // The copied value is the same number the contact button shows after its label.
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("28765400", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，请打开QQ添加", ShadowToast.getTextOfLatestToast());
        // The server marks the application as contacted asynchronously after the copy, so this
        // waits rather than asserting once.
        waitUntil(() -> Boolean.TRUE.equals(application(5400).get("contacted")));
    }

    @Test
    public void theFollowServiceButtonComesAfterTheDialogAndOpensItsLink() {
        open(signUpOnDetail(5400));
        // On this path the page opens with a dialog, and the follow button stays hidden until that
        // dialog is dismissed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("关注客服微信", shadowOf(dialog).getTitle().toString());
        View follow = page.findViewById(R.id.follow_service_btn);
        assertEquals(View.GONE, follow.getVisibility());
        dialog.dismiss();
        waitUntil(() -> follow.getVisibility() == View.VISIBLE);

        follow.performClick();
        // With no launcher activity resolvable for the messaging app's package, the click only
        // shows a toast.
        assertEquals("请先安装微信哦~", ShadowToast.getTextOfLatestToast());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm");
        ResolveInfo wechat = new ResolveInfo();
        wechat.activityInfo = new ActivityInfo();
        wechat.activityInfo.packageName = "com.tencent.mm";
        wechat.activityInfo.name = "LauncherUI";
        // Registering a launcher ResolveInfo for that exact intent makes the package manager
        // resolve it. The second click then opens the follow link through an intent carrying
        // prdUrl.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(launcher, wechat);
        follow.performClick();
        assertEquals("https://m.sampleapp.example/follow-service", startedWith("prdUrl").getStringExtra("prdUrl"));
    }

    @Test
    public void aRecommendedJobSignsUpOnThePageAndOpensItsOwnSuccessPage() {
        open(signUpOnDetail(5400));
        TextView sign = signButton("书店理货员");
        // The card signs up in place: its button text changes, and a new success page for job 5401
        // is started.
        sign.performClick();
        waitUntil(() -> "已报名".contentEquals(sign.getText()));
        assertTrue(application(5401) != null);
        assertEquals(5401L, startedWith("mainPartJobId").getLongExtra("mainPartJobId", 0));
    }

    @Test
    public void aPaidRecommendedJobAsksForItsFeeWhichTheBillingAnswersUnpaidUnlessATestPays() {
        open(signUpOnDetail(5400));
        signButton("图书收银入门课").performClick();
        // The paid job needs payment before its sign-up completes, so the page's payPopup shows
        // its price instead.
        waitUntil(() -> page.payPopup != null && page.payPopup.isShowing());
        View popup = page.payPopup.getContentView();
        assertEquals("¥19.9", ((TextView) popup.findViewById(R.id.tv_pay_price)).getText().toString());
        popup.findViewById(R.id.tv_pay).performClick();
        // PaySdk answers this first attempt as unpaid: the toast shows and the application stays
        // unpaid. After answerPaidOnce, the next attempt is answered as paid.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(Boolean.TRUE.equals(application(5402).get("paid")));

        // once paid, the dialog's contact button opens the paid job's own success page
        PaySdk.answerPaidOnce();
        popup.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> page.paySuccessDialog != null && page.paySuccessDialog.isShowing());
        assertTrue(Boolean.TRUE.equals(application(5402).get("paid")));
        page.paySuccessDialog.findViewById(R.id.tv_contact).performClick();
        assertEquals(5402L, startedWith("mainPartJobId").getLongExtra("mainPartJobId", 0));
    }

    @Test
    public void backShowsTheDailyJobOnceAndTheSecondBackLeaves() {
        open(signUpOnDetail(5400));
        page.onBackPressed();
        // The daily-job dialog is an androidx AlertDialog, which ShadowAlertDialog does not track,
        // so it is found through ShadowDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog daily = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("书店理货员  140元/天", ((TextView) daily.findViewById(R.id.tv_work_info)).getText().toString());
        // The first back only shows the dialog. After the dialog is closed, the second back
        // finishes the page.
        assertFalse(page.isFinishing());
        daily.findViewById(R.id.iv_close).performClick();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aJobReachedDirectlyAsksToContactTheEmployerInADialog() {
        // Job 5403's employer is reached by phone. Instead of a follow dialog, the page asks in a
        // dialog to dial the employer's number.
        open(signUpOnDetail(5403));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("商家电话：13900005403", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts ACTION_DIAL with a tel: URI of the number shown, and the
        // server then marks the application contacted.
        assertEquals("tel:13900005403", started(intent -> Intent.ACTION_DIAL.equals(intent.getAction())).getDataString());
        waitUntil(() -> Boolean.TRUE.equals(application(5403).get("contacted")));
        // No follow dialog has to be dismissed on this path, so the follow button is already
        // visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.follow_service_btn).getVisibility());
    }

    @Test
    public void eachStyleHasItsLayoutAndCoursesSpeakOfTeachers() {
        // One sign-up intent is reused for every style. The page is destroyed before each rebuild,
        // so each style gets a fresh layout.
        Intent intent = signUpOnDetail(5403);
        AppSettings.signSuccessStyle = "2";
        open(intent);
        assertEquals("报名成功，请保持电话畅通", text(R.id.sign_success_tip_tv));
        assertEquals("主动联系商家，更有机会被录用哦", text(R.id.sign_success_content));
        controller.pause().stop().destroy();

        AppSettings.signSuccessStyle = "3";
        open(intent);
        assertEquals("杭州墨香书店有限公司", text(R.id.sign_success_merchant_tv));
        assertEquals(View.GONE, page.findViewById(R.id.toolbarTitle).getVisibility());
        controller.pause().stop().destroy();

        AppSettings.signSuccessStyle = "4";
        // Style "4" with businessStyle "4" switches the wording from employer to teacher. The
        // course section gets its own title, and the in-app service reports it is not available
        // yet.
        AppSettings.businessStyle = "4";
        open(intent);
        assertEquals("相关课程", text(R.id.recommend_title));
        assertEquals("主动联系老师，更有机会被录用哦", text(R.id.sign_success_content));
        assertEquals("电话联系老师", text(R.id.tv_contact));
        page.findViewById(R.id.contact_service_ll).performClick();
        assertEquals("在线客服暂未开通", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void severalEmployersShareOneSheetAndAQueueHidesTheContact() {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", "5400");
        params.put("partJobIds", "5400,5401");
        // The real sign-up endpoint is called with two job ids, so the response lists two jobs
        // from different employers. This is the case where the contact button opens a sheet.
        ApplyResponseEntity several = ApiFactory.create(JobApi.class).jobApply(params).blockingFirst().body().getData();
        open(successIntent(several));
        assertEquals("联系商家", text(R.id.tv_contact));
        assertEquals("主动联系商家，更有机会被录用哦", text(R.id.sign_success_content));
        page.findViewById(R.id.btn_contact).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() == page.employerSheet && page.employerSheet.isShowing());
        ArrayList<View> buttons = new ArrayList<>();
        page.employerSheet.getWindow().getDecorView().findViewsWithText(buttons, "联系商家", View.FIND_VIEWS_WITH_TEXT);
        // The sheet has one contact button per employer. Clicking the second marks only job 5401's
        // application as contacted.
        assertEquals(2, buttons.size());
        buttons.get(1).performClick();
        waitUntil(() -> Boolean.TRUE.equals(application(5401).get("contacted")));
        assertFalse(Boolean.TRUE.equals(application(5400).get("contacted")));
        controller.pause().stop().destroy();

        // with the page switched off, a sign-up in a queue still shows it; the others go on to chat
        records("configs").stream().filter(config -> "signInJumpToSuccess".equals(config.get("key")))
                .forEach(config -> config.put("value", "false"));
        AdConfigUtil.update(RuntimeEnvironment.getApplication());
        waitUntil(() -> !AdConfigUtil.isSignInJumpToSuccess(RuntimeEnvironment.getApplication()));
        // The response goes through a JSON round trip, with the success count swapped for a queue
        // count of 3. The replace only works if the serialized JSON contains exactly
        // "successCount":2; any other count leaves the copy unchanged.
        ApplyResponseEntity queued = new Gson().fromJson(new Gson().toJson(several).replace("\"successCount\":2", "\"queueCount\":3"),
                ApplyResponseEntity.class);
        open(successIntent(queued));
        assertEquals("前面还有3人在排队，请耐心等待", text(R.id.sign_success_content));
        // With people queued, the page shows the queue size and hides the whole contact area, even
        // with the success-page config turned off.
        assertEquals(View.GONE, page.findViewById(R.id.contact_layout).getVisibility());
        controller.pause().stop().destroy();

        // With the config off and no queue, the page finishes during setup and starts the login
        // page.
        controller = Robolectric.buildActivity(SignSuccessActivity.class, successIntent(several)).setup();
        assertTrue(controller.get().isFinishing());
        assertEquals(LoginWithPwdActivity.class.getName(), started(intent -> intent.getComponent() != null).getComponent().getClassName());
    }

    @Test
    public void anAnswerWithoutItsJobListClosesThePage() {
        // The response has no job list, so the page cannot find the main job and finishes during
        // setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignSuccessActivity.class)
                .putExtra("applyResponse", new ApplyResponseEntity()).putExtra("mainPartJobId", 5400L);
        controller = Robolectric.buildActivity(SignSuccessActivity.class, intent).setup();
        assertTrue(controller.get().isFinishing());
    }
}
