/*
 * Opens the main activity's home tab with homeStyle "5" or "6", and checks its tabs, paged job
 * list, sign-up flows and popups against the server's seeded jobs and records. openHome sets the
 * static style, starts the main route, and builds MainActivity from the intent it fired. The
 * helpers then read the job adapter's items as ids and compare them with the server's seeded
 * order. Sign-ups go through a card's own button, and the popups they raise are found as
 * Robolectric's latest popup window, matched by a view id in its content.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.obdatix.common.AppSettings;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.AppTestCase;
import com.obdatix.customer.R;
import com.obdatix.customer.jobs.job.dialog.RecommendJobDialog;
import com.obdatix.customer.jobs.job.dialog.RecommendJobDialogManager;
import com.obdatix.customer.main.MainActivity;
import com.obdatix.navigation.router.core.api.Router;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.client.common.adapter.item.AdapterItem;
import app.main.pay.PaySdk;

/**
 * The launcher's home tab in styles "5" (a column of tabs beside one job list, signed up for in
 * the list) and "6".
 */
public class HomeStyle5And6Test extends AppTestCase {

    /**
     * The third tab's child position in the tab list; chooseTab waits until more than this many
     * children are laid out.
     */
    private static final int WEEKEND_TAB = 2;

    private Fragment openHome(String style) {
        // Set before navigating, so the main activity builds the home fragment for this style.
        AppSettings.homeStyle = style;
        Router.newInstance("/main/mainfragment").navigation();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private AtHomeJobFragmentType5 openStyle5() {
        AtHomeJobFragmentType5 page = (AtHomeJobFragmentType5) openHome("5");
        // Returns only after the first page of jobs is in the adapter.
        waitUntil(() -> jobs(page).getDataCount() > 0);
        return page;
    }

    private static RecyclerView view(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    private static CommonMuliteAdapter jobs(AtHomeJobFragmentType5 page) {
        return (CommonMuliteAdapter) view(page, R.id.rv_job).getAdapter();
    }

    private static List<Long> ids(CommonMuliteAdapter adapter) {
        List<Long> ids = new ArrayList<>();
        for (AdapterItem item : adapter.getDatas()) {
            // Every adapter item is cast to WorkEntity, so a non-job item in the list would fail
            // here with ClassCastException.
            ids.add(((WorkEntity) item.data).getPartJobId());
        }
        return ids;
    }

    /** The seeded jobs of the label (all with none), in the server's order. */
    private List<Long> seeded(String label) {
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> job : server.state.get("jobs")) {
            // A null label takes every seeded job; otherwise the job's labels list must hold the
            // label, and a job without a labels list throws NullPointerException.
            if (label == null || ((List<?>) job.get("labels")).contains(label)) {
                ids.add(((Number) job.get("partJobId")).longValue());
            }
        }
        return ids;
    }

    private void chooseTab(AtHomeJobFragmentType5 page, int tab, String label) {
        RecyclerView tabs = view(page, R.id.rv_tab);
        waitUntil(() -> tabs.getChildCount() > tab);
        tabs.getChildAt(tab).performClick();
        // The first page holds at most 20 jobs, so the expectation is the label's first 20 seeded
        // jobs, or all of them if fewer; seven matching jobs give all seven.
        List<Long> expected = seeded(label).subList(0, Math.min(20, seeded(label).size()));
        waitUntil(() -> ids(jobs(page)).equals(expected));
    }

    /** Taps the sign-up button of the job's card; the card is given. */
    private TextView signUp(AtHomeJobFragmentType5 page, long partJobId) {
        RecyclerView list = view(page, R.id.rv_job);
        // indexOf gives -1 when the job is not in the loaded list, and the wait below then times
        // out.
        int position = ids(jobs(page)).indexOf(partJobId);
        // scrolled again while waiting: a popup's focus change may scroll the list back
        waitUntil(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        TextView sign = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_sign);
        sign.performClick();
        return sign;
    }

    /** The popup showing last, if its content has a view of that id. */
    private static PopupWindow popupWith(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only the most recent popup is checked, so an older one still showing is not found. It
        // returns null too when that popup has closed or lacks the id.
        return popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null ? popup : null;
    }

    private Map<String, Object> application(long partJobId) {
        for (Map<String, Object> application : server.state.get("applications")) {
            // Fixed to user 1001, the user that logIn() logs in. A missing "applications" list
            // throws NullPointerException here.
            if (application.get("partJobId").equals((double) partJobId) && application.get("userId").equals(1001.0)) {
                return application;
            }
        }
        return null;
    }

    @Test
    public void styleFiveShowsATabsJobsPageByPageAndAnotherTabsOnATap() {
        AtHomeJobFragmentType5 page = openStyle5();
        // Three tabs, of which WEEKEND_TAB is the last.
        assertEquals(3, view(page, R.id.rv_tab).getAdapter().getItemCount());
        // the hot row's tiles: three of the resources for every city
        ViewGroup hot = page.getView().findViewById(R.id.tbc_tofu);
        waitUntil(() -> hot.getVisibility() == View.VISIBLE && hot.getChildCount() == 3);
        List<Long> all = seeded(null);
        // The first page is the first 20 seeded jobs, so the seed needs at least 20 jobs.
        assertEquals(all.subList(0, 20), ids(jobs(page)));
        // Scrolling to the last loaded card loads the next page, so the adapter grows to 40 jobs,
        // or to every seeded job if fewer.
        view(page, R.id.rv_job).scrollToPosition(19);
        waitUntil(() -> jobs(page).getDataCount() == Math.min(40, all.size()));
        assertEquals(all.subList(0, Math.min(40, all.size())), ids(jobs(page)));

        chooseTab(page, WEEKEND_TAB, "周末");
        assertTrue(view(page, R.id.rv_tab).getChildAt(WEEKEND_TAB).isSelected());
        assertFalse(view(page, R.id.rv_tab).getChildAt(0).isSelected());
    }

    @Test
    public void aJobSignedUpForFromTheListOpensTheSuccessPage() {
        logIn();
        AtHomeJobFragmentType5 page = openStyle5();
        chooseTab(page, WEEKEND_TAB, "周末");
        // 5201 is a weekend job with no agreement, fee or confirmation, so the tap signs up at
        // once.
        TextView sign = signUp(page, 5201);
        waitUntil(() -> "已报名".contentEquals(sign.getText()));
        assertNotNull(application(5201));
        Intent success = nextStartedActivity();
        assertEquals(SignSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(5201L, success.getLongExtra("mainPartJobId", 0));
    }

    /**
     * A paid job's sign-up asks for its fee: the billing stand-in answers unpaid, and the
     * sign-up stays unpaid until a payment goes through.
     */
    @Test
    public void aPaidJobsSignUpShowsItsFeeUntilPaid() {
        logIn();
        AtHomeJobFragmentType5 page = openStyle5();
        chooseTab(page, WEEKEND_TAB, "周末");
        TextView sign = signUp(page, 5450);
        waitUntil(() -> popupWith(R.id.tv_pay_price) != null);
        // The button already reads signed-up while the fee popup shows, because the application is
        // stored before payment.
        assertEquals("已报名", sign.getText().toString());
        assertNotNull(application(5450));
        PopupWindow pay = popupWith(R.id.tv_pay_price);
        View content = pay.getContentView();
        assertEquals("¥9.9", ((TextView) content.findViewById(R.id.tv_pay_price)).getText().toString());

        content.findViewById(R.id.tv_pay).performClick();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment leaves the fee popup open, so the same button can be tapped again.
        assertTrue(pay.isShowing());

        PaySdk.answerPaidOnce();
        content.findViewById(R.id.tv_pay).performClick();
        // the success dialog offers to contact the employer
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_contact) != null);
        assertFalse(pay.isShowing());
        assertEquals(true, application(5450).get("paid"));
    }

    /**
     * The employer's agreement, then a template's confirmation, each asked for before its own
     * job's sign-up.
     */
    @Test
    public void theAgreementOrTheConfirmationIsAskedForBeforeTheSignUp() {
        logIn();
        AtHomeJobFragmentType5 page = openStyle5();
        chooseTab(page, WEEKEND_TAB, "周末");
        // The count before the sign-up is taken as zero when no acceptance is stored yet, so the
        // one-more check holds either way.
        int accepted = server.state.getOrDefault("protocolAcceptances", new ArrayList<>()).size();
        TextView sign = signUp(page, 5101);
        waitUntil(() -> popupWith(R.id.tv_protocol_title) != null);
        View agreement = popupWith(R.id.tv_protocol_title).getContentView();
        assertEquals("兼职用工协议", ((TextView) agreement.findViewById(R.id.tv_protocol_title)).getText().toString());
        // The sign-up waits on the agreement: the button is unchanged while it is open.
        assertEquals("立即报名", sign.getText().toString());

        agreement.findViewById(R.id.tv_protocol_submit).performClick();
        waitUntil(() -> "已报名".contentEquals(sign.getText()));
        assertNotNull(application(5101));
        // Submitting stores exactly one acceptance and then the application, and the success page
        // opens for 5101.
        assertEquals(accepted + 1, server.state.get("protocolAcceptances").size());
        assertEquals(5101L, nextStartedActivity().getLongExtra("mainPartJobId", 0));

        // a while later (a popup closed just now does not open again at once)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TextView tutor = signUp(page, 5003);
        waitUntil(() -> popupWith(R.id.tv_protocol_title) != null);
        View confirm = popupWith(R.id.tv_protocol_title).getContentView();
        assertEquals("报名确认", ((TextView) confirm.findViewById(R.id.tv_protocol_title)).getText().toString());
        confirm.findViewById(R.id.tv_protocol_submit).performClick();
        waitUntil(() -> "已报名".contentEquals(tutor.getText()));
        assertNotNull(application(5003));
        Intent success = nextStartedActivity();
        assertEquals(5003L, success.getLongExtra("mainPartJobId", 0));
        // The success page also gets the employer's name from job 5003.
        assertEquals("王女士", success.getStringExtra("companyName"));
    }

    @Test
    public void styleSixShowsItsCategoriesAndItsFirstTabsJobs() {
        AtHomeJobFragmentType6 page = (AtHomeJobFragmentType6) openHome("6");
        waitUntil(() -> page.fragments.size() > 0 && ((HomeJobListFragment) page.fragments.get(0)).adapter != null
                && ((HomeJobListFragment) page.fragments.get(0)).adapter.getDataCount() > 0);
        // The tab names in order; the first tab's list shows a full first page of 20 jobs.
        assertEquals(List.of("推荐", "日结", "周末"), page.tabNames);
        assertEquals(20, ((HomeJobListFragment) page.fragments.get(0)).adapter.getDataCount());
        // Three category tiles are laid out in the visible category row.
        waitUntil(() -> page.categoryRecycler.getChildCount() == 3);
        assertEquals(View.VISIBLE, page.categoryRecycler.getVisibility());
    }

    /**
     * The day's recommended jobs come once when the list first moves after the newcomer popup,
     * however often the header moved before.
     */
    @Test
    public void theRecommendedJobsComeOnceOnTheFirstScroll() {
        // the user opened a job before in this process
        RecommendJobDialogManager.INSTANCE.setHasJumpToWorkDetailPage(true);
        AtHomeJobFragmentType5 page = openStyle5();
        waitUntil(() -> popupWith(R.id.tv_welfare_close) != null);
        popupWith(R.id.tv_welfare_close).getContentView().findViewById(R.id.tv_welfare_close).performClick();
        AppBarLayout header = page.getView().findViewById(R.id.appbarLayout);
        // Collapsing the header without animation makes the next scroll move the list itself.
        header.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        view(page, R.id.rv_job).scrollBy(0, 40);
        waitUntil(() -> recommendDialogs(page) > 0);
        // A further second of wall time gives a repeated dialog from the same scroll time to
        // appear before exactly one is expected.
        long later = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > later);
        assertEquals(1, recommendDialogs(page));
    }

    private static long recommendDialogs(Fragment page) {
        // The dialogs are added to the page's child fragment manager, so they are counted there.
        return page.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof RecommendJobDialog).count();
    }
}
