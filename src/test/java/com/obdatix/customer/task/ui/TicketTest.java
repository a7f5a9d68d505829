/*
 * Checks the ticket screens reached from the tasks tab: the list filtered by status tab and loaded
 * a page at a time, exchanging a key, opening the points mall in the web screen, and the
 * ZfbRedActivity red-packet task. openEntry goes from the main screen to the tasks tab, then to
 * one of its three top entries, and builds the activity that the last click started. texts
 * flattens a LinearLayout of TextViews into strings for comparison. Repeat checks look at server
 * state or toast counts to show that a second action changed nothing.
 */
package com.obdatix.customer.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.web.BaseWebActivity;
import com.obdatix.customer.R;
import com.obdatix.customer.main.MainActivity;
import com.obdatix.customer.me.MeTestCase;
import com.obdatix.navigation.router.core.api.Router;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TicketTest extends MeTestCase {

    /** Taps the tasks tab's entry of that title: the screen it starts. */
    private static <T extends android.app.Activity> T openEntry(String title, Class<T> screen) {
        Router.newInstance("/main/mainfragment").navigation();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup().get();
        // the tasks tab, by its title: its index (SPUtil.getSignInTabIndex) holds once all tabs are in
        String tasks = main.getString(R.string.main_tab_tasks);
        for (int i = 0; i < main.tabBar.getChildCount(); i++) {
            if (tasks.contentEquals(((TextView) main.tabBar.getChildAt(i)).getText())) {
                main.tabBar.getChildAt(i).performClick();
            }
        }
        main.getSupportFragmentManager().executePendingTransactions();
        TaskHomeFragment page = (TaskHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The top entries arrive with the page's data. Clicking before all three exist would miss
        // the entry, and nothing would be started.
        waitUntil(() -> page.topTabs.getChildCount() == 3);
        for (int i = 0; i < page.topTabs.getChildCount(); i++) {
            if (title.contentEquals(((TextView) page.topTabs.getChildAt(i)).getText())) {
                page.topTabs.getChildAt(i).performClick();
            }
        }
        // The intent that the entry started is reused, so the screen receives the extras the entry
        // put in it.
        return Robolectric.buildActivity(screen, nextStartedActivity()).setup().get();
    }

    /**
     * Every child is cast to TextView, so a row of any other view type would throw
     * ClassCastException.
     */
    private static List<String> texts(LinearLayout rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theTicketsAreListedByStatus() {
        logIn("13800000001", "abc123");
        TicketListActivity screen = openEntry("我的加薪券", TicketListActivity.class);
        // Waiting on one row before asserting the others avoids reading a half-filled list. The
        // ticket that belongs to the third tab must not appear on the default tab.
        waitUntil(() -> texts(screen.rows).contains("日结兼职加薪券 +5% 有效期至2099-12-31"));
        assertTrue(texts(screen.rows).contains("周末兼职加薪券 +8% 有效期至2099-06-30"));
        assertFalse(texts(screen.rows).contains("新春加薪券 +3% 有效期至2020-02-29"));

        // Tab index 2 lists only that one ticket, and with a single short page the more button
        // stays hidden.
        screen.statusTabs.getTabAt(2).select();
        waitUntil(() -> texts(screen.rows).equals(List.of("新春加薪券 +3% 有效期至2020-02-29")));
        assertEquals(View.GONE, screen.moreView.getVisibility());
    }

    @Test
    public void theListLoadsPageByPage() {
        // Twelve tickets of status 1 for user 1002 are more than one page. The first load shows
        // ten rows with the more button visible, and the second brings in the last two and hides
        // it.
        for (int i = 0; i < 12; i++) {
            Map<String, Object> ticket = new LinkedHashMap<>();
            ticket.put("ticketId", 1790.0 + i);
            ticket.put("userId", 1002.0);
            ticket.put("title", "加薪券" + i);
            ticket.put("raise", "+1%");
            ticket.put("status", 1.0);
            ticket.put("endDate", "2099-01-01");
            server.state.get("tickets").add(ticket);
        }
        logIn("13800000002", "pass456");
        // Here the list is opened by its route directly instead of through the tasks tab.
        Router.newInstance("/task/ticket_list").navigation();
        TicketListActivity screen = Robolectric.buildActivity(TicketListActivity.class, nextStartedActivity()).setup().get();
        // Tab 1 is the tab expected to list the tickets seeded above.
        screen.statusTabs.getTabAt(1).select();
        waitUntil(() -> screen.rows.getChildCount() == 10 && screen.moreView.getVisibility() == View.VISIBLE);
        screen.moreView.performClick();
        waitUntil(() -> screen.rows.getChildCount() == 12);
        assertEquals("加薪券11 +1% 有效期至2099-01-01", texts(screen.rows).get(11));
        assertEquals(View.GONE, screen.moreView.getVisibility());
    }

    @Test
    public void aKeyIsExchangedOnce() {
        logIn("13800000001", "abc123");
        TicketActivity screen = openEntry("兑换加薪券", TicketActivity.class);
        // The same key is entered twice. The first exchange must add a row starting with the
        // exchanged ticket, and the second must be refused with a used-key toast. Afterwards the
        // server must hold exactly one ticket whose source is exchange.
        screen.keyEdit.setText("RAISE2024");
        screen.findViewById(R.id.ticket_exchange).performClick();
        waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast())
                && texts(screen.rows).stream().anyMatch(row -> row.startsWith("兑换加薪券 +6%")));

        screen.keyEdit.setText("RAISE2024");
        screen.findViewById(R.id.ticket_exchange).performClick();
        waitUntil(() -> "该兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.state.get("tickets").stream().filter(t -> "exchange".equals(t.get("source"))).count());
    }

    @Test
    public void thePointsMallOpensWithTheUsersToken() {
        logIn("13800000001", "abc123");
        TicketActivity screen = openEntry("兑换加薪券", TicketActivity.class);
        screen.findViewById(R.id.ticket_mall).performClick();
        Intent web = nextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        // The expected URL ends with the token that DBUtil holds for the logged-in user, so the
        // mall page must receive that same token.
        assertEquals("https://m.sampleapp.example/mall/index.html?from=ticket&token="
                + DBUtil.getToken(screen), web.getStringExtra("prdUrl"));
    }

    @Test
    public void theRedPacketIsShownAndItsTaskReportedOnce() {
        logIn("13800000001", "abc123");
        ZfbRedActivity screen = openEntry("支付宝红包", ZfbRedActivity.class);
        // The enabled finish button is awaited together with the amount, so the click below is not
        // made before the button can act.
        waitUntil(() -> "8.88元".contentEquals(screen.moneyView.getText()) && screen.finishView.isEnabled());
        assertEquals("红包口令：52013140", screen.codeView.getText().toString());
        screen.finishView.performClick();
        waitUntil(() -> "红包任务已完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.finishView.isEnabled());

        ShadowToast.reset();
        // Calling taskFinish again directly must show no toast. A fresh screen opened afterwards
        // must show the packet as already claimed, with its button disabled, proving that the
        // completion was kept.
        screen.presenter.taskFinish();
        waitUntil(() -> true);
        assertEquals(0, ShadowToast.shownToastCount());
        Router.newInstance("/task/zfb_red").navigation();
        ZfbRedActivity again = Robolectric.buildActivity(ZfbRedActivity.class, nextStartedActivity()).setup().get();
        waitUntil(() -> "8.88元".contentEquals(again.moneyView.getText()));
        assertEquals("已领取", again.finishView.getText().toString());
        assertFalse(again.finishView.isEnabled());
    }
}
