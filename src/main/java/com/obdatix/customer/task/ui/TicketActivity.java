/*
 * Screen where the user types a ticket key to exchange it and sees their unused tickets below.
 * initView builds the presenter, wires the exchange and mall buttons, and asks for the list. The
 * View callbacks then update the screen: showExchangeCardResult toasts the server's message and,
 * on success, clears the key and reloads the list. showTicketList rebuilds the rows, and showDuiBa
 * opens the mall address in the common web route.
 */
package com.obdatix.customer.task.ui;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.R;
import com.obdatix.customer.task.entity.TicketDetailBean;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.navigation.router.core.api.Router;

import app.client.module.task.contract.TicketContract;
import task.presenter.TicketPresenter;

/**
 * Exchanges a ticket by its key, and lists the user's unused tickets. Extra "link" is the points
 * mall's address, opened with the user's token.
 */
@Route(path = "/task/ticket_exchange", name = "兑换加薪券")
public class TicketActivity extends AbsBackActivity<TicketContract.Presenter> implements TicketContract.View {

    public EditText keyEdit;
    public LinearLayout rows;

    @Override
    public int getLayoutId() {
        return R.layout.task_ticket_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.ticket_exchange_title);
        // Must come before the click handlers and loadTickets, which all call through the
        // presenter field.
        new TicketPresenter(this);
        keyEdit = findViewById(R.id.ticket_key);
        rows = findViewById(R.id.ticket_rows);
        findViewById(R.id.ticket_exchange).setOnClickListener(v -> presenter.exchangeTicket(keyEdit.getText().toString().trim()));
        // Passes the extra "link" as it came; if the intent has no such extra, the presenter gets
        // null for it.
        findViewById(R.id.ticket_mall).setOnClickListener(v -> presenter.getExchangeTask(null, getIntent().getStringExtra("link")));
        loadTickets();
    }

    private void loadTickets() {
        // Asks only for the first page of TicketListActivity.PAGE_SIZE (10) unused tickets; paging
        // through all tickets is left to TicketListActivity.
        presenter.getTicketList(1, TicketListActivity.PAGE_SIZE, TicketDetailBean.STATUS_UNUSED);
    }

    @Override
    public void showExchangeCardResult(BaseResponse<TicketDetailBean> response) {
        ToastUtil.showShortStr(response.getMsg());
        // The message is toasted whatever the outcome. Only a code equal to SUCCESS clears the key
        // and reloads the list, and the null check keeps an answer without a code from counting as
        // success.
        if (response.getCode() != null && response.getCode() == DefaultTransformer.SUCCESS) {
            keyEdit.setText("");
            loadTickets();
        }
    }

    @Override
    public void showDuiBa(String url) {
        Router.newInstance("/common/baseweb").withString("prdUrl", url)
                .withString("title", getString(R.string.ticket_mall)).navigation(this);
    }

    @Override
    public void showTicketList(TicketListBean bean) {
        // Cleared first because each successful exchange reloads the list, and without this the
        // rows would pile up.
        rows.removeAllViews();
        for (TicketDetailBean ticket : bean.results) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.task_item_text, rows, false);
            row.setText(getString(R.string.ticket_row, ticket.title, ticket.raise, ticket.endDate));
            rows.addView(row);
        }
    }

    @Override
    public void badNet() {
        // the presenter's observer has told the user already
    }

    @Override
    public void serverError() {
        // the presenter's observer has told the user already
    }
}
