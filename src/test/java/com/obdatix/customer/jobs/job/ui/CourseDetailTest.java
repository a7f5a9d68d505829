/*
 * Drives the job detail activity under detail style "4" for course jobs 5350, 5351 and 5352. It
 * checks the lists, popups, toasts and started activities the app shows, and the records the
 * server keeps in server.state. Each test opens the page through the router, builds the started
 * activity from the intent the router fired, and waits for the current fragment's view before
 * touching it. Server records such as applications, likes, users, browse rewards and jobs are live
 * maps whose ids are stored as doubles, so they are matched as 5350.0 rather than 5350L. Timed
 * behaviour, such as the browse countdown, is advanced by idling the main looper in one-second
 * steps.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.AppSettings;
import com.obdatix.common.view.QTSimpleDialog;
import com.obdatix.customer.AppTestCase;
import com.obdatix.customer.R;
import com.obdatix.customer.jobs.job.widget.video.JobsVideoPlayer;
import com.obdatix.customer.login.ui.LoginWithPwdActivity;
import com.obdatix.navigation.router.core.api.Router;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.main.pay.PaySdk;

/**
 * The training course, the paid course and the browse countdown of "/jobs/workdetail".
 */
public class CourseDetailTest extends AppTestCase {

    /**
     * Kept so the browse test can take the first activity through pause, stop and destroy before
     * opening the same route again.
     */
    private ActivityController<WorkDetailContainerNewActivity> controller;
    private WorkDetailContainerNewActivity activity;

    @Before
    public void styleFour() {
        // A static setting, so it is set again before every test; the fragment classes the tests
        // assert and cast to are the ones seen under style 4.
        AppSettings.detailStyle = "4";
    }

    private void open(Router router) {
        router.navigation();
        // Under Robolectric the router's start is only recorded, so the activity is built from
        // that recorded intent with its extras. setup() takes it through create, start and resume.
        controller = Robolectric.buildActivity(WorkDetailContainerNewActivity.class, nextStartedActivity()).setup();
        activity = controller.get();
        // currentFragment and its view can still be missing right after setup, and every helper
        // that uses page() or findViewById depends on both.
        waitUntil(() -> activity.currentFragment != null && activity.currentFragment.getView() != null);
    }

    private void open(long partJobId) {
        open(Router.newInstance("/jobs/workdetail").withLong("partJobId", partJobId));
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
        // computeIfAbsent stores an empty list for a key the server has not used yet. That lets
        // checks such as records("browseRewards").isEmpty() run before any reward, and records
        // added by a test land in the server's own state.
        return server.state.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** The user's stored application for the job, or null. */
    private Map<String, Object> application(double userId, double partJobId) {
        for (Map<String, Object> record : records("applications")) {
            // The double parameters make equals match the stored doubles; a record lacking userId
            // would throw NullPointerException here.
            if (record.get("userId").equals(userId) && record.get("partJobId").equals(partJobId)) {
                return record;
            }
        }
        return null;
    }

    /** The texts of each item of the training page's list, as its holders bind them. */
    private List<String> itemTexts() {
        RecyclerView list = view(R.id.rv_content);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder of the adapter's own view type, bound off-screen,
            // so items the list has not laid out are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder texts = new StringBuilder();
            collect(holder.itemView, texts);
            items.add(texts.toString());
        }
        return items;
    }

    /**
     * Walks depth-first in child order, appending each visible TextView's text and a '|'. A hidden
     * TextView adds nothing, and a JobsVideoPlayer adds "video|" in place of its inner views, so a
     * title and a price give "title|price|". Only the TextView's own visibility is checked, not
     * its parents'.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof JobsVideoPlayer) {
            texts.append("video|");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void aTrainingCourseShowsItsSectionsAndRecommendations() {
        open(5350);
        assertEquals(EduTrainWorkDetailFragment.class, activity.currentFragment.getClass());
        // Reads only once the recommendations heading is bound. Items 0 to 6 are then the fixed
        // sections, and anything past index 6 is a recommended entry, hence size > 7.
        waitUntil(() -> itemTexts().contains("相关推荐|"));
        List<String> items = itemTexts();
        assertEquals("短视频剪辑训练营|99元|299元|", items.get(0));
        assertEquals("你将学到|剪辑软件的基本操作|镜头语言与节奏|接单与报价|", items.get(1));
        assertTrue(items.get(2).startsWith("课程介绍|四周线上直播课"));
        assertEquals("video|", items.get(3));
        assertEquals("讲师介绍|陈老师|短视频剪辑师，八年商业剪辑经验|", items.get(4));
        assertEquals("课程安排|第一周 软件入门|剪辑软件界面与基本操作|第二周 镜头语言|景别、转场与节奏|", items.get(5));
        assertEquals("相关推荐|", items.get(6));
        assertTrue(items.size() > 7);
        waitUntil(() -> "30".contentEquals(text(R.id.tv_like_count)));
    }

    @Test
    public void aCourseIsLikedOnceAndTheLikeTakenBack() {
        open(5350);
        view(R.id.work_detail_like_rl).performClick();
        // Logged out, the tap opens the password login screen instead of liking.
        assertEquals(LoginWithPwdActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        logIn("13800000001", "abc123");
        view(R.id.work_detail_like_rl).performClick();
        waitUntil(() -> "31".equals(text(R.id.tv_like_count)));
        // Exactly one like record for the course after the first tap; the second tap removes it
        // and the count returns to 30.
        assertEquals(1, records("likes").stream().filter(like -> like.get("partJobId").equals(5350.0)).count());
        view(R.id.work_detail_like_rl).performClick();
        waitUntil(() -> "30".equals(text(R.id.tv_like_count)));
        assertEquals(0, records("likes").stream().filter(like -> like.get("partJobId").equals(5350.0)).count());
    }

    @Test
    public void aTrainingSignUpAsksTheAgeRangeThenItsFeeUntilPaid() {
        logIn("13800000002", "pass456");
        open(5350);
        EduTrainWorkDetailFragment page = (EduTrainWorkDetailFragment) page();
        view(R.id.to_sign).performClick();
        // no birthday in the profile: the course's ages are asked
        waitUntil(() -> page.agePopup != null && page.agePopup.isShowing());
        // tvAge2 is the popup's second age choice. Tapping it stores "16-45" on user 1002 and
        // moves on to the fee popup.
        assertEquals("16-45岁", page.agePopup.tvAge2.getText().toString());
        page.agePopup.tvAge2.performClick();
        waitUntil(() -> page.payPopup != null && page.payPopup.isShowing());
        // Fetched once and held: later assertions read the same map, and they see "paid" change
        // only because the server updates that map in place.
        Map<String, Object> application = application(1002, 5350);
        assertEquals("16-45", records("users").stream().filter(user -> user.get("userId").equals(1002.0))
                .findFirst().get().get("ageRange"));

        View pay = page.payPopup.getContentView().findViewById(R.id.tv_pay);
        pay.performClick();
        // Payment fails by default, so the first tap only toasts and leaves the application
        // unpaid.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(Boolean.TRUE.equals(application.get("paid")));

        // Only the next payment succeeds, so this second tap reaches the success page with the
        // course's id.
        PaySdk.answerPaidOnce();
        pay.performClick();
        Intent success = WorkDetailTest.startedWith("mainPartJobId");
        assertEquals(SignSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(5350L, success.getLongExtra("mainPartJobId", 0));
        assertTrue(Boolean.TRUE.equals(application.get("paid")));
        assertFalse(page.payPopup.isShowing());
    }

    @Test
    public void aPaidCourseShowsItsPricesAndBackFromItsPayPopupCancelsTheSignUp() {
        logIn("13800000001", "abc123");
        open(5351);
        assertEquals(PayJobFragmentType2.class, activity.currentFragment.getClass());
        assertEquals(View.VISIBLE, view(R.id.common_toolbar).getVisibility());
        assertEquals("课程详情", activity.getTitle().toString());
        assertEquals("49元", text(R.id.tv_price));
        TextView oldPrice = view(R.id.tv_old_price);
        assertEquals("99", oldPrice.getText().toString());
        assertEquals(View.VISIBLE, oldPrice.getVisibility());
        // The old price is struck through by a paint flag, not by its text, so the flag is tested
        // directly.
        assertTrue((oldPrice.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        view(R.id.to_sign).performClick();
        PayJobFragmentType2 page = (PayJobFragmentType2) page();
        waitUntil(() -> page.payDialog != null && page.payDialog.isShowing());
        assertNotNull(application(1001, 5351));
        // the sign-up reloads the page: the course now waits for its fee
        waitUntil(() -> "9".equals(page.getWorkDetail().getButtonStatus()));

        // Back while the pay dialog shows removes the stored application and finishes the
        // activity.
        activity.onBackPressed();
        waitUntil(() -> application(1001, 5351) == null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reopeningACourseLeftUnpaidCancelsItsSignUp() {
        logIn("13800000001", "abc123");
        // A HashMap copy gives a mutable record, and its double values match how the server stores
        // ids. Opening the page with this unpaid application should remove it.
        records("applications").add(new HashMap<>(Map.of("partJobApplyId", 9350.0, "partJobId", 5351.0, "userId", 1001.0)));
        open(5351);
        waitUntil(() -> application(1001, 5351) == null);
    }

    @Test
    public void aFreeCourseSignsUpStraightToTheSuccessPage() {
        logIn("13800000001", "abc123");
        open(5352);
        assertEquals("免费", text(R.id.tv_price));
        // A free course shows no old price at all (GONE rather than struck through), and the tap
        // signs up without any fee popup.
        assertEquals(View.GONE, view(R.id.tv_old_price).getVisibility());
        view(R.id.to_sign).performClick();
        Intent success = WorkDetailTest.startedWith("mainPartJobId");
        assertEquals(SignSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(5352L, success.getLongExtra("mainPartJobId", 0));
        assertNotNull(application(1001, 5352));
    }

    /** Advances the clock second by second, running what falls due. */
    private static void seconds(int count) {
        // The main looper is paused under Robolectric, so idleFor moves the clock and runs the
        // tasks that fall due. seconds(3) thus lets a once-a-second ticker fire three times.
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private void scroll() {
        long now = SystemClock.uptimeMillis();
        // A drag at x = 100: down at y = 400, moves to 300 and 200, then up, each 50 ms apart,
        // sent through the activity so the views under that point receive it.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    @Test
    public void aBrowseRunToItsEndCreditsTheRewardOnce() {
        logIn("13800000001", "abc123");
        // Reused below to reopen the same browse page after the first activity is destroyed.
        Router browse = Router.newInstance("/jobs/workdetail").withLong("partJobId", 5350).withString("newBrowserJob", "1");
        open(browse);
        View ring = view(R.id.view_count_down_for_task);
        waitUntil(() -> activity.countDownController != null);
        // Three seconds in, the countdown ring is showing.
        seconds(3);
        assertEquals(View.VISIBLE, ring.getVisibility());
        // it stops short of the end until the page is scrolled
        seconds(20);
        assertEquals("滑动页面才可倒计时哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(records("browseRewards").isEmpty());
        // After the scroll, three more seconds run the countdown to its end, and one reward record
        // appears for user 1001.
        scroll();
        seconds(3);
        waitUntil(() -> !records("browseRewards").isEmpty());
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof QTSimpleDialog);
        TextView coins = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("获得奖励 0.3", coins.getText().toString());
        // The finished ring becomes INVISIBLE, not GONE; GONE is what the reopened page shows once
        // the reward is already credited.
        assertEquals(View.INVISIBLE, ring.getVisibility());
        assertEquals(1, records("browseRewards").size());
        assertEquals(1001.0, records("browseRewards").get(0).get("userId"));

        // The first activity is torn down before reopening, so its countdown cannot keep running;
        // reopening then credits no second reward.
        controller.pause().stop().destroy();
        open(browse);
        seconds(3);
        assertEquals(View.GONE, view(R.id.view_count_down_for_task).getVisibility());
        assertEquals(1, records("browseRewards").size());
    }

    @Test
    public void thePlainCountdownHandsItsRemainderBackToTheCaller() {
        open(Router.newInstance("/jobs/workdetail").withLong("partJobId", 5350).withLong("count_down_time", 30L));
        seconds(5);
        assertEquals(View.VISIBLE, view(R.id.view_count_down).getVisibility());
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        long left = result.getLongExtra("count_down_time", -1);
        // Five of 30 seconds pass, so about 25 are left. The open bounds 20 < left < 30 allow for
        // ticks gained or lost around setup and back.
        assertTrue(left > 20 && left < 30);
        assertEquals(5350L, result.getLongExtra("partJobId", 0));
    }

    @Test
    public void aCourseWithoutItsSchoolStillSignsUpToItsFee() {
        // The job map is the server's own, so removing companyId, minAge and maxAge changes the
        // detail this page is given; the sign-up must still reach the fee popup.
        job(5350).remove("companyId");
        job(5350).remove("minAge");
        job(5350).remove("maxAge");
        logIn("13800000001", "abc123");
        open(5350);
        EduTrainWorkDetailFragment page = (EduTrainWorkDetailFragment) page();
        view(R.id.to_sign).performClick();
        waitUntil(() -> page.payPopup != null && page.payPopup.isShowing());
        assertNotNull(application(1001, 5350));
    }

    /**
     * As waitUntil, but a task of the main looper at a time: what it holds once the condition is
     * met, such as the answer of a request that the last task sent, is left queued.
     */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Unlike waitUntil, it stops as soon as the condition holds and sleeps only while the
        // looper is idle. After fifteen seconds the final assertTrue rechecks the condition, so a
        // timeout fails as an assertion.
        long end = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The stored job, which the stand-in's detail reads. */
    private Map<String, Object> job(double partJobId) {
        // Returns the server's live map, so edits change later answers; findFirst().get() throws
        // NoSuchElementException if no job has that id.
        return records("jobs").stream().filter(job -> job.get("partJobId").equals(partJobId)).findFirst().get();
    }

    @Test
    public void aPaidCourseWithoutStatusOrTemplateIsLikedAndBackFromItsPayPopupCancelsTheSignUpShown() throws InterruptedException {
        logIn("13800000001", "abc123");
        job(5351).remove("buttonStatus");
        job(5351).remove("templateId");
        open(5351);
        // Likes start at 12 for this course and rise to 13 with the tap, even with buttonStatus
        // and templateId removed.
        waitUntil(() -> "12".equals(text(R.id.tv_like_count)));
        view(R.id.work_detail_like_rl).performClick();
        waitUntil(() -> "13".equals(text(R.id.tv_like_count)));
        view(R.id.to_sign).performClick();
        PayJobFragmentType2 page = (PayJobFragmentType2) page();
        // runUntil rather than waitUntil, so the reload the sign-up queued is still pending when
        // back is pressed.
        runUntil(() -> page.payDialog != null && page.payDialog.isShowing());
        assertNotNull(application(1001, 5351));
        // back before the sign-up has reloaded the page
        activity.onBackPressed();
        waitUntil(() -> application(1001, 5351) == null);
    }

    @Test
    public void aTrainingCourseWithoutStatusOrTemplateIsLikedAndBackFromItsPayPopupCancelsTheSignUpShown() throws InterruptedException {
        logIn("13800000002", "pass456");
        job(5350).remove("buttonStatus");
        job(5350).remove("templateId");
        open(5350);
        EduTrainWorkDetailFragment page = (EduTrainWorkDetailFragment) page();
        waitUntil(() -> "30".equals(text(R.id.tv_like_count)));
        view(R.id.work_detail_like_rl).performClick();
        waitUntil(() -> "31".equals(text(R.id.tv_like_count)));
        view(R.id.to_sign).performClick();
        waitUntil(() -> page.agePopup != null && page.agePopup.isShowing());
        page.agePopup.tvAge2.performClick();
        // runUntil again keeps the sign-up's reload queued, so back below is handled while the pay
        // popup shows over the unreloaded page.
        runUntil(() -> page.payPopup != null && page.payPopup.isShowing());
        assertNotNull(application(1002, 5350));
        // back before the sign-up has reloaded the page
        activity.onBackPressed();
        waitUntil(() -> application(1002, 5350) == null);
    }
}
