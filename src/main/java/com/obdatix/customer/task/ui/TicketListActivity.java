/*
 * Screen listing the user's tickets by status, one tab per status, PAGE_SIZE at a time. load
 * records the requested page in the page field before asking the presenter, and showTicket reads
 * that field when the answer comes: page 1 replaces the rows, while later pages append to them.
 * The more view stays visible while fewer rows are shown than the total. The state page manager
 * switches to the empty, no-network or error view as the answers require.
 */
package com.obdatix.customer.task.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.obdatix.customer.R;
import com.obdatix.customer.task.entity.TicketDetailBean;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.client.module.task.contract.TicketListContract;
import task.presenter.TicketListPresenter;
import ui.page.state.StatePageManager;

/**
 * The user's tickets of the status of the chosen tab, a page at a time: "加载更多" asks for the
 * next page while some are not shown yet.
 */
@Route(path = "/task/ticket_list", name = "我的加薪券")
public class TicketListActivity extends AbsBackActivity<TicketListContract.Presenter> implements TicketListContract.View {

    /**
     * Public so that TicketActivity asks for the same page size.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * The order matters: onTabSelected uses a tab's position as the status code, so these titles
     * must follow the order of those codes.
     */
    private static final int[] STATUS_TITLES = {R.string.ticket_status_unused, R.string.ticket_status_used,
            R.string.ticket_status_expired};

    public TabLayout statusTabs;
    public LinearLayout rows;
    public TextView moreView;
    public StatePageManager statePage;
    public int status = TicketDetailBean.STATUS_UNUSED;
    /**
     * The last page asked for; both showTicket and the more click read it.
     */
    public int page;

    @Override
    public int getLayoutId() {
        return R.layout.task_ticket_list_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.ticket_list_title);
        new TicketListPresenter(this);
        rows = findViewById(R.id.ticket_rows);
        moreView = findViewById(R.id.ticket_more);
        statePage = new StatePageManager(findViewById(R.id.ticket_content), this);
        statusTabs = findViewById(R.id.ticket_status_tabs);
        for (int title : STATUS_TITLES) {
            statusTabs.addTab(statusTabs.newTab().setText(title));
        }
        // The tabs are added before this listener, so selecting the first tab while adding them
        // loads nothing; the explicit load(1) below makes the first request.
        statusTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                status = tab.getPosition();
                // Switching status restarts at page 1, so showTicket clears the previous status's
                // rows.
                load(1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        moreView.setOnClickListener(v -> load(page + 1));
        load(1);
    }

    private void load(int page) {
        this.page = page;
        presenter.getTicketList(page, PAGE_SIZE, status);
    }

    @Override
    public void showTicket(TicketListBean bean) {
        if (page == 1) {
            rows.removeAllViews();
        }
        for (TicketDetailBean ticket : bean.results) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.task_item_text, rows, false);
            row.setText(getString(R.string.ticket_row, ticket.title, ticket.raise, ticket.endDate));
            rows.addView(row);
        }
        // Example with totalCount 23: page 1 gives 10 rows and the view stays, page 2 gives 20 and
        // it stays, and page 3 adds 3 to make 23, which hides it.
        moreView.setVisibility(rows.getChildCount() < bean.totalCount ? View.VISIBLE : View.GONE);
        statePage.setPageState(rows.getChildCount() == 0 ? StatePageManager.STATE_EMPTY : StatePageManager.STATE_NONE);
    }

    @Override
    public void badNet() {
        statePage.setPageState(StatePageManager.STATE_NO_NET);
    }

    @Override
    public void serverError() {
        statePage.setPageState(StatePageManager.STATE_ERROR);
    }
}
