/*
 * Drives the main screen's tasks tab against the test server that MeTestCase provides. Each test
 * logs in as one of two seeded phone numbers, opens the tab through openTasksTab, then waits on
 * the page's adapter, views or dialogs before asserting. row scrolls the list until a holder
 * exists for a position, and newerTaskButton reads task buttons from inside the first row. records
 * counts one user's entries in a named server collection, so tests can show that a repeated claim
 * left no second record. The one test that seeds an application does so before logging in, so the
 * page's first load already sees it.
 */
package com.obdatix.customer.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obdatix.customer.R;
import com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity;
import com.obdatix.customer.main.MainActivity;
import com.obdatix.customer.me.MeTestCase;
import com.obdatix.navigation.router.core.api.Router;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import ui.page.state.StatePageManager;

public class TaskHomeTest extends MeTestCase {

    /** The launcher at the tab that the home pages' newcomer popup opens. */
    private static TaskHomeFragment openTasksTab() {
        // The route is navigated first so that nextStartedActivity has an intent from which
        // MainActivity is built.
        Router.newInstance("/main/mainfragment").navigation();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup().get();
        // the tasks tab, by its title: its index (SPUtil.getSignInTabIndex) holds once all tabs are in
        String title = activity.getString(R.string.main_tab_tasks);
        // The tab is found by its text rather than by a fixed index, and every child whose text
        // matches is clicked. If none matches, the fragment fetched below is not the tasks page
        // and the cast fails.
        for (int i = 0; i < activity.tabBar.getChildCount(); i++) {
            if (title.contentEquals(((TextView) activity.tabBar.getChildAt(i)).getText())) {
                activity.tabBar.getChildAt(i).performClick();
            }
        }
        // Clicking only queues the fragment transaction. Executing pending transactions here lets
        // findFragmentById return the tasks fragment at once.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (TaskHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static View row(TaskHomeFragment page, int position) {
        // The adapter must first hold more than position items; until then, scrolling to that
        // position could never produce a holder.
        waitUntil(() -> page.adapter.getDataCount() > position);
        // scrolled again while waiting: a popup's focus change may scroll the list back
        waitUntil(() -> {
            page.list.scrollToPosition(position);
            return page.list.findViewHolderForAdapterPosition(position) != null;
        });
        // The holder is looked up again after the wait, which ended on a check where it was
        // non-null.
        return page.list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The button of the newcomer area's task at that place. */
    private static TextView newerTaskButton(TaskHomeFragment page, int index) {
        LinearLayout tasks = row(page, 0).findViewById(R.id.task_feature_tasks);
        return tasks.getChildAt(index).findViewById(R.id.task_row_button);
    }

    /**
     * A missing collection counts as zero. userId is read through Number because the seeded maps
     * hold doubles such as 1002.0, and longValue turns these into longs that match the long id.
     */
    private long records(String key, long userId) {
        return server.state.getOrDefault(key, new java.util.ArrayList<>()).stream()
                .filter(record -> ((Number) record.get("userId")).longValue() == userId).count();
    }

    @Test
    public void aNewcomerSeesTheDaysTasksAndRecommendedJobs() {
        logIn("13800000001", "abc123");
        TaskHomeFragment page = openTasksTab();
        // Six rows together with one pending reward mark the end of the first load. Asserting
        // before both arrive would race the server responses.
        waitUntil(() -> page.adapter.getDataCount() == 6 && "待领取奖励：1个".contentEquals(page.incentiveView.getText()));
        assertTrue(shows(row(page, 0), "新人福利 第3/7天"));
        // signed up for a job already: that task's reward waits; no ad service here: the other is to do
        assertEquals("领取", newerTaskButton(page, 0).getText().toString());
        assertEquals("去完成", newerTaskButton(page, 1).getText().toString());
        assertTrue(shows(row(page, 1), "超市促销员"));
    }

    @Test
    public void afterTheNewcomerDaysTheTaskRowsShowWhatIsDone() {
        Map<String, Object> application = new java.util.HashMap<>();
        application.put("partJobApplyId", 9101.0);
        application.put("partJobId", 5001.0);
        application.put("userId", 1002.0);
        server.state.get("applications").add(application);
        logIn("13800000002", "pass456");
        TaskHomeFragment page = openTasksTab();
        // the last day: its top, the app trials, the title and the two tasks
        waitUntil(() -> page.adapter.getDataCount() == 5);
        assertTrue(shows(row(page, 0), "新人福利最后一天，已领取0元"));
        assertTrue(shows(row(page, 1), "记账本\n2元"));
        assertEquals("已完成", ((TextView) row(page, 3).findViewById(R.id.task_row_button)).getText().toString());
        assertEquals("未完成", ((TextView) row(page, 4).findViewById(R.id.task_row_button)).getText().toString());
    }

    @Test
    public void anIncentiveIsClaimedOnce() {
        logIn("13800000001", "abc123");
        TaskHomeFragment page = openTasksTab();
        waitUntil(() -> "待领取奖励：1个".contentEquals(page.incentiveView.getText()));
        newerTaskButton(page, 0).performClick();
        waitUntil(() -> "待领取奖励：0个".contentEquals(page.incentiveView.getText())
                && "已领取".contentEquals(newerTaskButton(page, 0).getText()));
        assertFalse(newerTaskButton(page, 0).isEnabled());

        // The same incentive is requested again straight from the presenter. The progress dialog
        // closing marks the call as finished, after which the server must still hold a single
        // claim for user 1001.
        page.presenter.getIncentiveTask("4");
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        assertEquals(1, records("incentiveClaims", 1001));
    }

    @Test
    public void aNewUserReceivesTheNewcomerTicketsOnce() {
        logIn("13800000002", "pass456");
        TaskHomeFragment page = openTasksTab();
        // Waits until the latest dialog is an AlertDialog, so any dialog of another kind shown
        // earlier is not taken for the popup.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog window = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新人专享加薪券已为你备好，报名兼职工资更高", message(window));
        window.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "加薪券领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting the popup must create exactly two tickets for user 1002. The repeated query
        // and the forced receive below must leave that count at two.
        assertEquals(2, records("tickets", 1002));

        page.presenter.queryTicket(true);
        waitUntil(() -> "你不满足新人加薪券的条件哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, records("tickets", 1002));

        // a claim that the server refuses is not told as received
        ShadowToast.reset();
        page.presenter.receiveTicket(true);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("你不满足新人加薪券的条件哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecommendedJobOpensItsDetail() {
        logIn("13800000001", "abc123");
        TaskHomeFragment page = openTasksTab();
        // Clicking the row at position 2 must start WorkDetailContainerNewActivity carrying that
        // job's id, 5003, as a long extra.
        row(page, 2).performClick();
        Intent detail = nextStartedActivity();
        assertEquals(WorkDetailContainerNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5003L, detail.getLongExtra("partJobId", 0));
    }

    @Test
    public void withoutTheServerThePageShowsNoNetwork() {
        logIn("13800000001", "abc123");
        // The server is stopped after login but before the tab opens, so the page's requests fail.
        // The state page must then switch to its no-network state, and the refresh spinner must
        // not be left running.
        server.stop();
        TaskHomeFragment page = openTasksTab();
        waitUntil(() -> page.statePage.getPageStates() == StatePageManager.STATE_NO_NET);
        assertTrue(shows(page.statePage.stateView, "网络不可用"));
        assertFalse(page.refreshLayout.isRefreshing());
    }
}
