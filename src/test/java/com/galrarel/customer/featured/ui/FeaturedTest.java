/*
 * Robolectric tests of the featured tab in two styles, run against the test server state that
 * AppTestCase provides. Each test sets AppSettings.featuredStyle, routes to the main page on tab
 * index 1, builds MainActivity from the started intent, and waits for the fragment's adapter to
 * fill. After each test, the style goes back to "4".
 */
package com.galrarel.customer.featured.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.AppSettings;
import com.obdatix.common.config.AdConfigUtil;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.AppTestCase;
import com.obdatix.customer.R;
import com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity;
import com.obdatix.customer.main.MainActivity;
import com.obdatix.navigation.router.core.api.Router;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.client.common.adapter.item.AdapterItem;

/**
 * The launcher's featured tab (the second) in styles "4" and "5".
 */
public class FeaturedTest extends AppTestCase {

    private MainActivity activity;

    @After
    public void restoreStyle() {
        // The style is a static setting, so without this reset a test in style 5 would leak into
        // the next one.
        AppSettings.featuredStyle = "4";
    }

    private <T> T openFeatured(String style) {
        AppSettings.featuredStyle = style;
        Router.newInstance("/main/mainfragment").withString("tabIndex", "1").navigation();
        activity = Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup().get();
        // This is an unchecked cast: the caller's variable type picks the fragment class, so a
        // style that shows another fragment fails with ClassCastException.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The open jobs, each an entry of the feed. */
    private int openJobs() {
        int count = 0;
        // Counts the jobs whose buttonStatus is "0", which are the ones the feed lists.
        for (Map<String, Object> job : server.state.get("jobs")) {
            count += "0".equals(job.get("buttonStatus")) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theTwoColumnFeedShowsItsHeaderAndEntriesPageByPage() {
        FeaturedFragmentType4 page = openFeatured("4");
        // Waits for more than one item, since the header alone already counts as one.
        waitUntil(() -> page.adapter != null && page.adapter.getDataCount() > 1);
        // the fixed header entry, then a page of entries
        assertEquals("WORK_TAG_NEW", ((JumpEntity) page.adapter.getDatas().get(0).data).jumpKey);
        assertEquals(21, page.adapter.getDataCount());
        // Scrolling to the last item (the header plus 20) makes the feed load its next page.
        page.jobRecycler.scrollToPosition(20);
        // the second page: the rest of the open jobs, 20 at the most
        waitUntil(() -> page.adapter.getDataCount() == 1 + Math.min(openJobs(), 40));
        // Loading more must leave the pull-to-refresh indicator off.
        assertFalse(page.refreshLayout.isRefreshing());

        // the header opens the work-tag page (not written); an entry its job
        page.jobRecycler.scrollToPosition(0);
        waitUntil(() -> page.jobRecycler.findViewHolderForAdapterPosition(1) != null);
        page.jobRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(nextStartedActivity());
        page.jobRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = nextStartedActivity();
        assertEquals(WorkDetailContainerNewActivity.class.getName(), detail.getComponent().getClassName());
        // The entry's businessId is passed on as the job id, partJobId.
        assertEquals(((JumpEntity) page.adapter.getDatas().get(1).data).businessId, detail.getLongExtra("partJobId", 0));
    }

    @Test
    public void theOneColumnFeedShowsItsJobsThenEntriesAndApplyOpensTheDetail() {
        FeaturedFragmentType5 page = openFeatured("5");
        waitUntil(() -> page.adapter != null && page.adapter.getDataCount() > 0);
        List<Long> jobs = new ArrayList<>();
        for (AdapterItem item : page.adapter.getDatas()) {
            if (item.data instanceof WorkEntity) {
                jobs.add(((WorkEntity) item.data).getPartJobId());
            }
        }
        // Job rows come first, in this order, before the entries.
        assertEquals(List.of(5500L, 5501L), jobs);
        // Two jobs plus a first page of 20 entries. The second page grows this to 2 + min(open
        // jobs, 40), e.g. 33 open jobs give 35.
        assertEquals(2 + 20, page.adapter.getDataCount());
        page.jobRecycler.scrollToPosition(21);
        waitUntil(() -> page.adapter.getDataCount() == 2 + Math.min(openJobs(), 40));

        page.jobRecycler.scrollToPosition(0);
        waitUntil(() -> page.jobRecycler.findViewHolderForAdapterPosition(1) != null);
        // The apply button of the second row, job 5501, opens that job's detail.
        sign(page.jobRecycler, 1).performClick();
        Intent detail = nextStartedActivity();
        assertEquals(WorkDetailContainerNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5501L, detail.getLongExtra("partJobId", 0));
    }

    @Test
    public void onTheActivityDayApplySignsUpInPlaceAndAsksForTheFee() {
        logIn();
        // Adds a todayActivityType config of "11" to the server before the page opens, so the page
        // reads it on load.
        server.state.get("configs").add(new HashMap<>(Map.of("key", "todayActivityType", "value", "11")));
        FeaturedFragmentType5 page = openFeatured("5");
        // Waits for the config to reach AdConfigUtil as well as for the first row to be bound.
        waitUntil(() -> "11".equals(AdConfigUtil.getTodayActivityType(activity))
                && page.jobRecycler.findViewHolderForAdapterPosition(0) != null);
        sign(page.jobRecycler, 0).performClick();
        waitUntil(() -> page.payDialog != null && page.payDialog.isShowing());
        // The sign-up happens in place: the fee dialog shows and no page starts.
        assertNull(nextStartedActivity());
        // the sign-up is stored, unpaid: the billing stand-in answers unpaid
        boolean unpaid = false;
        for (Map<String, Object> application : server.state.get("applications")) {
            // Numbers read back from the server state are Doubles, so the ids are compared with
            // 5500.0 and 1001.0.
            unpaid |= application.get("partJobId").equals(5500.0) && application.get("userId").equals(1001.0)
                    && application.get("paid") == null;
        }
        assertTrue(unpaid);
    }

    /**
     * Finds the apply button of a row. The row must already be bound, or the lookup throws.
     */
    private static View sign(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_sign);
    }
}
