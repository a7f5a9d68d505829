/*
 * Robolectric tests for the job detail page on styles "3" and "4". They cover fragment selection,
 * sign-up through the confirm dialog or the age popup, likes, recommendations, and paid jobs with
 * their pay popup. Each test edits job 5301's record in server.state before opening the page, then
 * checks the page and the stored likes, applications and protocol acceptances. The helper
 * startedWith is borrowed from WorkDetailTest so started intents are drained the same way.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.AppSettings;
import com.obdatix.customer.AppTestCase;
import com.obdatix.customer.R;
import com.obdatix.customer.login.ui.LoginWithPwdActivity;
import com.obdatix.navigation.router.core.api.Router;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.main.pay.PaySdk;

/**
 * The job detail of "/jobs/workdetail" on the normal pages of styles "3" and "4".
 */
public class WorkDetailStyleThreeFourTest extends AppTestCase {

    private ActivityController<WorkDetailContainerNewActivity> controller;
    private WorkDetailContainerNewActivity activity;

    /**
     * The style is set before routing, so the container built from the router's started intent
     * uses it. The wait needs the loaded job id to match, because a fragment may exist before its
     * data arrives.
     */
    private void open(String style, long partJobId) {
        AppSettings.detailStyle = style;
        Router.newInstance("/jobs/workdetail").withLong("partJobId", partJobId).withString("qtsRemark", "").navigation();
        controller = Robolectric.buildActivity(WorkDetailContainerNewActivity.class, nextStartedActivity()).setup();
        activity = controller.get();
        waitUntil(() -> page() != null && page().getWorkDetail().getPartJobId() == partJobId);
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

    /** The stored record of key for the user and the job, or null. */
    private Map<String, Object> stored(String key, double userId, double partJobId) {
        // Returns the first record of key with both ids equal, compared as Double. A missing key
        // yields an empty list, so the result is null.
        for (Map<String, Object> record : server.state.computeIfAbsent(key, k -> new ArrayList<>())) {
            if (record.get("userId").equals(userId) && record.get("partJobId").equals(partJobId)) {
                return record;
            }
        }
        return null;
    }

    private Map<String, Object> user(double userId) {
        // Throws if the user is not seeded, so a missing user fails at the lookup and not at a
        // later assertion.
        return server.state.get("users").stream().filter(user -> user.get("userId").equals(userId)).findFirst().get();
    }

    private static PopupWindow popup() {
        // This is the most recent popup of the whole application, which may be a stale one.
        // Callers therefore also check isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void pageThreeShowsTheJobAndSignsUpThroughTheConfirmDialog() {
        logIn("13800000001", "abc123");
        open("3", 5301);
        // Style "3" loads NormalWorkDetailFragmentType5, while style "4" in signUpForAPaidJob
        // loads NormalWorkDetailFragmentType6.
        assertEquals(NormalWorkDetailFragmentType5.class, page().getClass());
        assertEquals("景区讲解助理", text(R.id.work_name));
        assertEquals("160元/天", text(R.id.tv_work_salary));
        assertEquals("高中", text(R.id.tv_education));
        assertEquals("为游客讲解景点，兼职认证商家", text(R.id.details));
        waitUntil(() -> view(R.id.cl_agreement).getVisibility() == View.VISIBLE);
        assertEquals("《活动兼职协议》", text(R.id.tv_user_agreement));

        view(R.id.to_sign).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit) != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> stored("applications", 1001, 5301) != null);
        // The sign-up also stores user 1001's acceptance of protocol 1802, the agreement shown
        // above the button.
        waitUntil(() -> server.state.get("protocolAcceptances").stream()
                .anyMatch(acceptance -> acceptance.get("protocolId").equals(1802.0) && acceptance.get("userId").equals(1001.0)));
        Intent success = WorkDetailTest.startedWith("mainPartJobId");
        assertEquals(SignSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(5301L, success.getLongExtra("mainPartJobId", 0));
        assertEquals("杭州湖滨文旅有限公司", success.getStringExtra("companyName"));
        // After sign-up the page reloads, and the button changes to viewing the application.
        waitUntil(() -> "查看报名".contentEquals(text(R.id.to_sign)));
    }

    /** The recommended job card of the title, once the list shows it. */
    private View recommendedCard(String title) {
        RecyclerView list = view(R.id.rvRecommend);
        // A one-element array lets the polling lambda hand the card back, since a captured local
        // cannot be reassigned. If several cards share the title, the last one found is kept.
        View[] card = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText())) {
                    card[0] = list.getChildAt(i);
                }
            }
            return card[0] != null;
        });
        return card[0];
    }

    @Test
    public void eachPageRecommendsJobsAndPageThreeSignsUpForOneInOneTap() {
        logIn("13800000001", "abc123");
        open("3", 5301);
        TextView sign = recommendedCard("超市促销员").findViewById(R.id.tv_sign);
        sign.performClick();
        waitUntil(() -> "已报名".contentEquals(sign.getText()));
        // The one-tap sign-up on page "3" is for recommended job 5001. The page is destroyed
        // before page "4" is opened in the same test.
        assertTrue(stored("applications", 1001, 5001) != null);
        controller.pause().stop().destroy();

        open("4", 5301);
        // page "4" recommends the first page of the job list
        recommendedCard((String) server.state.get("jobs").get(0).get("title"));
        assertEquals(View.VISIBLE, view(R.id.tvRecommend).getVisibility());
    }

    @Test
    public void pageFourLikesAndUnlikesTheJobWithItsCount() {
        open("4", 5301);
        waitUntil(() -> "12".contentEquals(text(R.id.tv_like_count)));
        view(R.id.work_detail_like_rl).performClick();
        // Logged out, the like only opens login; the count stays at 12.
        assertEquals(LoginWithPwdActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        logIn("13800000001", "abc123");
        view(R.id.work_detail_like_rl).performClick();
        waitUntil(() -> "13".contentEquals(text(R.id.tv_like_count)));
        assertTrue(stored("likes", 1001, 5301) != null);
        // A like raises the count to 13, stores a like record and swaps in liked_icon. A second
        // click undoes all of these.
        assertEquals(R.drawable.liked_icon, shadowOf(((ImageView) view(R.id.work_like_icon)).getDrawable()).getCreatedFromResId());

        view(R.id.work_detail_like_rl).performClick();
        waitUntil(() -> "12".contentEquals(text(R.id.tv_like_count)));
        assertEquals(null, stored("likes", 1001, 5301));
    }

    @Test
    public void withoutABirthdayTheChosenAgeRangeGoesWithTheApplication() {
        // User 1801 is logged in. Signing up on page "4" opens an age popup, because this job has
        // age limits and this test's name says the user has no birthday.
        logIn("13800001801", "age123");
        open("4", 5301);
        view(R.id.to_sign).performClick();
        waitUntil(() -> popup() != null && popup().isShowing());
        TextView middle = popup().getContentView().findViewById(R.id.tv_age_2);
        assertEquals("18-35岁", middle.getText().toString());
        middle.performClick();
        waitUntil(() -> stored("applications", 1801, 5301) != null);
        // The chosen range is stored on the user record without the suffix the popup shows.
        assertEquals("18-35", user(1801).get("ageRange"));
    }

    private Map<String, Object> job() {
        // This is the live server record, so put and remove change what the page later loads.
        return server.state.get("jobs").stream().filter(record -> record.get("partJobId").equals(5301.0)).findFirst().get();
    }

    /** A fee at an event price, 49 for 99, until the end. */
    private static Map<String, Object> eventFee(double endTime) {
        // Map.of is immutable, so it is copied into a HashMap, which leaves the fee mutable after
        // a test stores it on the job.
        return new HashMap<>(Map.of("payJob", true, "price", "99", "eventPrice", "49", "endTime", endTime));
    }

    /** Job 5301 takes the fee (payInfo) and any age; signs up for it logged in on page "4": its pay popup shows price. */
    private PopupWindow signUpForAPaidJob(Map<String, Object> payInfo, String price) {
        job().put("payInfo", payInfo);
        // Removing the age limits keeps the age popup from showing, so the next popup is the pay
        // popup.
        job().remove("minAge");
        job().remove("maxAge");
        logIn("13800000001", "abc123");
        open("4", 5301);
        assertEquals(NormalWorkDetailFragmentType6.class, page().getClass());
        assertEquals(price + "元", text(R.id.tv_price));
        view(R.id.to_sign).performClick();
        waitUntil(() -> popup() != null && popup().isShowing());
        assertEquals("¥" + price, ((TextView) popup().getContentView().findViewById(R.id.tv_pay_price)).getText().toString());
        // The application already exists when the pay popup shows. Payment only marks it paid, and
        // leaving without paying cancels it.
        assertTrue(stored("applications", 1001, 5301) != null);
        return popup();
    }

    @Test
    public void closingThePayPopupCancelsTheUnpaidApplication() {
        // a fee without an event price
        PopupWindow popup = signUpForAPaidJob(Map.of("payJob", false, "price", "30"), "30");
        assertEquals(View.GONE, view(R.id.tv_old_price).getVisibility());
        popup.getContentView().findViewById(R.id.ifClose).performClick();
        waitUntil(() -> stored("applications", 1001, 5301) == null);
    }

    @Test
    public void goingBackFromThePayPopupCancelsTheUnpaidApplication() {
        signUpForAPaidJob(eventFee(4102444800000.0), "49");
        // the sign-up reloads the page: the job is signed up for, unpaid
        waitUntil(() -> page().getWorkDetail().getPartJobApplyId() != 0);
        activity.onBackPressed();
        waitUntil(() -> stored("applications", 1001, 5301) == null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePayDeadlineReloadsThePage() {
        // The end time is 60 seconds ahead. Advancing the main looper 61 seconds passes it and
        // triggers the page's reload.
        signUpForAPaidJob(eventFee(System.currentTimeMillis() + 60_000), "49");
        waitUntil(() -> page().getWorkDetail().getPartJobApplyId() != 0);
        // The title changes only on the server, so seeing it on screen proves the page loaded the
        // job again.
        job().put("title", "景区讲解助理（报名截止）");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitUntil(() -> "景区讲解助理（报名截止）".contentEquals(text(R.id.work_name)));
    }

    @Test
    public void anUnpaidApplicationIsCancelledWhenThePageOpens() {
        logIn("13800000001", "abc123");
        job().put("payInfo", eventFee(4102444800000.0));
        // A seeded application for 5301 has no paid flag. Opening the page with a fee set removes
        // it.
        server.state.get("applications").add(new HashMap<>(Map.of("partJobApplyId", 9301.0, "partJobId", 5301.0, "userId", 1001.0)));
        open("4", 5301);
        waitUntil(() -> stored("applications", 1001, 5301) == null);
    }

    @Test
    public void aPaidAnswerOpensTheSuccessPage() {
        PopupWindow popup = signUpForAPaidJob(eventFee(4102444800000.0), "49");
        // the event price, beside the price struck through
        assertEquals("景区讲解助理", text(R.id.work_name));
        // With an event price, 49 is charged and 99 is shown as the old price with
        // STRIKE_THRU_TEXT_FLAG set.
        assertEquals("99", text(R.id.tv_old_price));
        assertTrue((((TextView) view(R.id.tv_old_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        popup.getContentView().findViewById(R.id.tv_pay).performClick();
        // the billing stand-in answers unpaid: the application stays, unpaid
        assertTrue(popup.isShowing());
        assertEquals(null, stored("applications", 1001, 5301).get("paid"));

        PaySdk.answerPaidOnce();
        popup.getContentView().findViewById(R.id.tv_pay).performClick();
        Intent success = WorkDetailTest.startedWith("mainPartJobId");
        assertEquals(SignSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(5301L, success.getLongExtra("mainPartJobId", 0));
        // The success intent carries the id of the application record that the sign-up stored, now
        // marked paid. The popup is closed.
        assertEquals(((Number) stored("applications", 1001, 5301).get("partJobApplyId")).longValue(),
                success.getLongExtra("mainPartJobApplyId", 0));
        assertEquals(true, stored("applications", 1001, 5301).get("paid"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void aJobWithoutItsEmployerStillSignsUpToItsFee() {
        // Without companyId, the helper's own assertions show that the page still loads Type6 and
        // opens the pay popup.
        job().remove("companyId");
        signUpForAPaidJob(eventFee(4102444800000.0), "49");
    }

    /** Signs up on page "3" through the confirm dialog, as user 1001. */
    private void signUpOnPageThree() {
        logIn("13800000001", "abc123");
        open("3", 5301);
        view(R.id.to_sign).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit) != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit).performClick();
        // Waits for the stored application only. Anything the sign-up starts afterwards is left
        // for the caller to check.
        waitUntil(() -> stored("applications", 1001, 5301) != null);
    }

    @Test
    public void eachPageSignsUpForAJobWithoutAButtonStatus() {
        // The job has neither a button status nor age limits. On page "4", user 1801 therefore
        // signs up with no age popup.
        job().remove("buttonStatus");
        job().remove("minAge");
        job().remove("maxAge");
        signUpOnPageThree();
        controller.pause().stop().destroy();

        logIn("13800001801", "age123");
        open("4", 5301);
        view(R.id.to_sign).performClick();
        waitUntil(() -> stored("applications", 1801, 5301) != null);
    }

    @Test
    public void pageFourLikesAndSignsUpForAJobWithoutATemplate() {
        // Without templateId, page "4" still likes the job and signs up through the age popup.
        job().remove("templateId");
        logIn("13800001801", "age123");
        open("4", 5301);
        waitUntil(() -> "12".contentEquals(text(R.id.tv_like_count)));
        view(R.id.work_detail_like_rl).performClick();
        waitUntil(() -> "13".contentEquals(text(R.id.tv_like_count)));
        view(R.id.to_sign).performClick();
        waitUntil(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.tv_age_2).performClick();
        waitUntil(() -> stored("applications", 1801, 5301) != null);
    }

    @Test
    public void pageThreeAsksForTheCallPermissionOfAnEmployerReachedByPhone() {
        // Setting contactWay to 5 with a phone number makes the page request CALL_PHONE after
        // sign-up.
        job().put("contactWay", 5.0);
        job().put("contactNo", "13900007301");
        signUpOnPageThree();
        waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
