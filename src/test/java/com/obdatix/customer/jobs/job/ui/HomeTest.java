/*
 * Robolectric tests that drive the style "4" home tab inside MainActivity and check it against the
 * server data held in server.state. openHome sets the global style, routes to the main fragment,
 * builds MainActivity from the started intent and waits until the first tab's list has data, so
 * every test starts from a loaded page. Tests then click views and compare the next started
 * intent, the list contents or stored popup flags with the server's jobs and applications. The
 * popup tests call openHome several times in one test, and each call counts as a new launch whose
 * activity replaces the one in the field.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.AppSettings;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppTestCase;
import com.obdatix.customer.R;
import com.obdatix.customer.jobs.job.dialog.RecommendJobDialog;
import com.obdatix.customer.jobs.job.dialog.RecommendJobDialogManager;
import com.obdatix.customer.main.MainActivity;
import com.obdatix.customer.task.ui.TaskHomeFragment;
import com.obdatix.navigation.router.core.api.Router;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.client.common.adapter.item.AdapterItem;
import app.main.common.city.ui.SelectCityActivity;

/**
 * The launcher's home tab in style "4".
 */
public class HomeTest extends AppTestCase {

    /**
     * Set again by each openHome call, so after repeated calls it is the latest launch; the SPUtil
     * checks use it as their context.
     */
    private MainActivity activity;

    /**
     * The style must be set before the router call, or the fragment in main_container is not the
     * type-4 page and the cast below fails.
     */
    private AtHomeJobFragmentType4 openHome() {
        AppSettings.homeStyle = "4";
        Router.newInstance("/main/mainfragment").navigation();
        // The router only records a started intent, so building MainActivity from
        // nextStartedActivity is what actually opens the page.
        activity = Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup().get();
        AtHomeJobFragmentType4 page = (AtHomeJobFragmentType4) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The conditions short-circuit in order, so list(page, 0) is never read while fragments is
        // still empty.
        waitUntil(() -> page.fragments.size() > 0 && list(page, 0).adapter != null && list(page, 0).adapter.getDataCount() > 0);
        return page;
    }

    /**
     * The tab index is the position in page.fragments, which follows the order of tabNames.
     */
    private static HomeJobListFragment list(AtHomeJobFragmentType4 page, int tab) {
        return (HomeJobListFragment) page.fragments.get(tab);
    }

    /**
     * Keeps adapter order but leaves out items whose data is not a WorkEntity, so other row kinds
     * add no entries.
     */
    private static List<String> titles(HomeJobListFragment list) {
        List<String> titles = new ArrayList<>();
        for (AdapterItem item : list.adapter.getDatas()) {
            if (item.data instanceof WorkEntity) {
                titles.add(((WorkEntity) item.data).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void theHomeShowsItsTabsAndTheFirstTabsJobsPageByPage() {
        AtHomeJobFragmentType4 page = openHome();
        assertEquals(List.of("推荐", "日结", "周末"), page.tabNames);
        HomeJobListFragment first = list(page, 0);
        // The first request fills exactly 20 rows.
        assertEquals(20, first.adapter.getDataCount());
        // Scrolling to the last row of the first page is what asks for the next page.
        first.recyclerView.scrollToPosition(19);
        // no city chosen: the jobs of every city, the second page of 20 at the most
        List<Map<String, Object>> jobs = server.state.get("jobs");
        // With 55 server jobs this waits for 40 rows; with 30 jobs it waits for all 30.
        int shown = Math.min(jobs.size(), 40);
        waitUntil(() -> first.adapter.getDataCount() == shown);
        // The last shown title equals the server job at the same index, so the list keeps the
        // server's order across pages.
        assertEquals(jobs.get(shown - 1).get("title"), titles(first).get(shown - 1));
    }

    @Test
    public void theSearchBarOpensSearchWithItsWord() {
        AtHomeJobFragmentType4 page = openHome();
        // The word shown in the search bar is the one handed on as the searchWord extra.
        assertEquals("日结", page.searchSwitchLayout.getSearchText());
        page.searchView.performClick();
        Intent search = nextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("日结", search.getStringExtra("searchWord"));
    }

    @Test
    public void theHotRowAndTheCategoriesOpenTheirTargets() {
        AtHomeJobFragmentType4 page = openHome();
        // The hot row and the categories load separately, so both must be on screen before
        // anything is clicked.
        waitUntil(() -> page.tofuContainer.getVisibility() == View.VISIBLE && page.categoryRecycler.getChildCount() == 3);
        ((ViewGroup) page.tofuContainer.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("线上", nextStartedActivity().getStringExtra("searchWord"));
        // The third category, at index 2.
        page.categoryRecycler.getChildAt(2).performClick();
        assertEquals("夜班", nextStartedActivity().getStringExtra("searchWord"));
    }

    @Test
    public void aPickedCityReloadsTheHomeForIt() {
        AtHomeJobFragmentType4 page = openHome();
        // With no city chosen, the label shows its default text.
        assertEquals("选择城市", page.cityText.getText().toString());
        // The reload replaces the list fragment, so the wait below watches for a different
        // instance rather than for new data in this one.
        HomeJobListFragment before = list(page, 0);
        page.cityLayout.performClick();
        Intent pick = nextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        waitUntil(() -> picker.cityList.getAdapter() != null);
        assertEquals(3, picker.cityList.getAdapter().getCount());
        // Position 1 picks the second of the three cities.
        picker.cityList.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        // The picker and the home activity were built separately, so the picker's result is handed
        // to the home activity by hand.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> list(page, 0) != before && list(page, 0).adapter != null && list(page, 0).adapter.getDataCount() > 0);
        assertEquals("上海", page.cityText.getText().toString());
        // the city's jobs and the online ones
        assertEquals(server.state.get("jobs").stream().filter(job -> ((Number) job.get("townId")).intValue() == 0
                || ((Number) job.get("townId")).intValue() == 2).count(), list(page, 0).adapter.getDataCount());
        // One title that must appear and one that must not together show that the list was
        // filtered by the picked city.
        assertTrue(titles(list(page, 0)).contains("餐厅服务员"));
        assertFalse(titles(list(page, 0)).contains("超市促销员"));
    }

    @Test
    public void theNewcomerPopupShowsOnceAndOpensTheTasksTab() {
        // This account is the one whose launch shows the newcomer popup.
        logIn("13800000002", "pass456");
        AtHomeJobFragmentType4 page = openHome();
        waitUntil(() -> page.newerWelfarePop != null && page.newerWelfarePop.isShowing());
        // The popup's commit button opens MainActivity with tabIndex "2" instead of staying on the
        // page.
        page.newerWelfarePop.getContentView().findViewById(R.id.tv_welfare_commit).performClick();
        Intent tasks = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals("2", tasks.getStringExtra("tabIndex"));
        // the index is the tasks tab's: home, featured, tasks, me
        MainActivity tasksTab = Robolectric.buildActivity(MainActivity.class, tasks).setup().get();
        // Building the started activity proves that the extra selects TaskHomeFragment.
        assertTrue(tasksTab.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof TaskHomeFragment);

        // A second launch in the same test, after the popup was used once.
        AtHomeJobFragmentType4 again = openHome();
        // the start-up popups go on to the day's activity, without the newcomer's
        waitUntil(() -> SPUtil.getStringPopupValue(activity, AtHomeJobFragmentType4.activityDialogTimeKey, null) != null);
        // The new page never creates the newcomer popup.
        assertNull(again.newerWelfarePop);
    }

    @Test
    public void theRecommendedJobDialogSignsUpAJob() {
        logIn("13800000001", "abc123");
        // a process starts with the user on no other page (the tests share one)
        RecommendJobDialogManager.INSTANCE.setHasJumpToWorkDetailPage(false);
        AtHomeJobFragmentType4 page = openHome();
        // the user scrolls the list: the header folds, then the list moves
        page.appBarLayout.setExpanded(false, false);
        waitUntil(() -> page.offset < 0);
        // The list is moved only after the header has folded; the dialog then appears as a child
        // fragment tagged RecommendJobDialog.TAG.
        list(page, 0).recyclerView.scrollBy(0, 40);
        waitUntil(() -> dialog(page) != null && dialog(page).adapter != null && dialog(page).adapter.getDataCount() > 0);
        RecommendJobDialog dialog = dialog(page);
        RecyclerView rows = dialog.getDialog().findViewById(R.id.rv_recommend_jobs);
        // Row 0 has a view holder only after the dialog's list has been laid out.
        waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals(5001L, dialog.jobs.get(0).getPartJobId());
        TextView sign = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_sign);
        sign.performClick();
        // The row is looked up again on every poll, because the holder may be rebound when the
        // label changes.
        waitUntil(() -> "已报名".contentEquals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_sign)).getText()));
        Intent success = nextStartedActivity();
        assertEquals(SignSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(5001L, success.getLongExtra("mainPartJobId", 0));
        // The server stores numbers as Double, so the ids are compared with 5001.0 and 1001.0; a
        // Long would never be equal.
        boolean stored = false;
        for (Map<String, Object> application : server.state.get("applications")) {
            stored |= application.get("partJobId").equals(5001.0) && application.get("userId").equals(1001.0);
        }
        assertTrue(stored);
    }

    /**
     * One start-up popup a launch, each once a day: the cash subsidy, then the day's activity,
     * then the jobs offered at start.
     */
    @Test
    public void theStartUpPopupsComeOneALaunchOnceADay() {
        // First launch of the day: only the cash subsidy popup is due.
        logIn("13800000001", "abc123");
        openHome();
        waitUntil(() -> SPUtil.getTodayHasShowSubsidyDialog(activity));
        // The activity popup's date key is still unset after the first launch.
        assertNull(SPUtil.getStringPopupValue(activity, AtHomeJobFragmentType4.activityDialogTimeKey, null));

        // Second launch: the day's activity popup records its date, and the recommended jobs are
        // not yet marked as shown.
        openHome();
        waitUntil(() -> SPUtil.getStringPopupValue(activity, AtHomeJobFragmentType4.activityDialogTimeKey, null) != null);
        assertFalse(SPUtil.isShowRecommendJobDialogToday(activity));

        // Third launch: the recommended-task popup shows and marks the day.
        AtHomeJobFragmentType4 third = openHome();
        waitUntil(() -> third.recommendTaskPopup.isShowing());
        assertTrue(SPUtil.isShowRecommendJobDialogToday(activity));
    }

    /**
     * Returns null until the dialog is added under its tag to the page's child fragment manager.
     */
    private static RecommendJobDialog dialog(AtHomeJobFragmentType4 page) {
        return (RecommendJobDialog) page.getChildFragmentManager().findFragmentByTag(RecommendJobDialog.TAG);
    }
}
