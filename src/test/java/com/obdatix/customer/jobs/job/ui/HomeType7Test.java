/*
 * A Robolectric test for the style "7" home tab, built the same way as the style "4" tests: the
 * global style is set, the router opens the main fragment, and MainActivity is built from the
 * started intent. It checks the banner, the limited offers taken from the server's paid open jobs,
 * the tab titles and the first tab's jobs, and the module and label ids stored in preferences.
 * Because AppSettings.homeStyle is a static field, the @After method puts it back to "4" for the
 * tests that run later in the same process.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.AppSettings;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.AppTestCase;
import com.obdatix.customer.R;
import com.obdatix.customer.main.MainActivity;
import com.obdatix.navigation.router.core.api.Router;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.client.common.adapter.item.AdapterItem;
import app.main.common.util.PrefsHelper;

/**
 * The launcher's home tab in style "7".
 */
public class HomeType7Test extends AppTestCase {

    /**
     * Runs even when the test fails, so a failed assertion cannot leave style "7" behind.
     */
    @After
    public void restoreStyle() {
        AppSettings.homeStyle = "4";
    }

    @Test
    public void theHomeShowsItsBannerOffersAndTheFirstTabsJobs() {
        // Set before routing so that main_container holds the type-7 page the cast expects.
        AppSettings.homeStyle = "7";
        Router.newInstance("/main/mainfragment").navigation();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup().get();
        AtHomeJobFragmentType7 page = (AtHomeJobFragmentType7) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Short-circuit order keeps list(page) from reading an empty fragments list.
        waitUntil(() -> page.fragments.size() > 0 && list(page).adapter != null && list(page).adapter.getDataCount() > 0);

        // slot 54 is not hidden: the banner shows the city's banners
        assertEquals(View.VISIBLE, page.topBanner.getVisibility());
        // The first banner's title comes from the server's banner data.
        assertEquals("暑期兼职季", page.topBanner.getDatas().get(0).title);
        // the limited offers: the open paid jobs; a tap opens one
        List<Object> paid = new ArrayList<>();
        // A job counts as an offer only when it has payInfo and its buttonStatus is the string
        // "0".
        for (Map<String, Object> job : server.state.get("jobs")) {
            if (job.get("payInfo") != null && "0".equals(job.get("buttonStatus"))) {
                // the row's title: the second title if there is one
                paid.add(job.getOrDefault("secondTitle", job.get("title")));
            }
        }
        // The offer rows are the children of limitContainer's first child, one for each paid job,
        // in server order.
        ViewGroup offers = (ViewGroup) page.limitContainer.getChildAt(0);
        assertEquals(paid.size(), offers.getChildCount());
        assertEquals(paid.get(0), ((TextView) offers.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Tapping an offer opens the job detail container page.
        offers.getChildAt(0).performClick();
        Intent detail = nextStartedActivity();
        assertEquals(WorkDetailContainerNewActivity.class.getName(), detail.getComponent().getClassName());

        // the first tab lists its jobs, and its label and module are kept for the detail pages
        assertEquals(List.of("推荐", "日结", "周末"), page.tabTitles);
        // The first WorkEntity in the first tab is the first job in the server's list.
        List<Map<String, Object>> jobs = server.state.get("jobs");
        List<String> titles = new ArrayList<>();
        for (AdapterItem item : list(page).adapter.getDatas()) {
            if (item.data instanceof WorkEntity) {
                titles.add(((WorkEntity) item.data).getTitle());
            }
        }
        assertEquals(jobs.get(0).get("title"), titles.get(0));
        // The first tab's module id is saved under "qts_prf" when the tab loads.
        assertEquals(1130, PrefsHelper.getInt(activity, "qts_prf", "firstModuleId", 0));
        // Calling isEmpty also fails if no label was saved, so this checks that an empty label is
        // stored, not a missing one.
        assertTrue(PrefsHelper.getString(activity, "qts_prf", "firstLabelId", null).isEmpty());
    }

    /**
     * Always the first tab.
     */
    private static HomeJobListFragment list(AtHomeJobFragmentType7 page) {
        return (HomeJobListFragment) page.fragments.get(0);
    }
}
