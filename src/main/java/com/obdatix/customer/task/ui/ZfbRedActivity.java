/*
 * Screen showing the user's red packet amount and code, with a claim button. The presenter is
 * built with the intent's extras and loads the packet through task(). onGetZfbRed fills the views
 * and sets the button from the packet's finished flag. A click calls taskFinish, and its success
 * arrives as onTaskFinished, which marks the button claimed.
 */
package com.obdatix.customer.task.ui;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.R;
import com.obdatix.customer.task.entity.ZfbRedBean;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.client.module.task.contract.ZfbRedContract;
import task.presenter.ZfbRedPresenter;

/**
 * The user's red packet: its amount and code; claiming it reports its task done, once.
 */
@Route(path = "/task/zfb_red", name = "支付宝红包")
public class ZfbRedActivity extends AbsBackActivity<ZfbRedContract.Presenter> implements ZfbRedContract.View {

    public TextView moneyView;
    public TextView codeView;
    public TextView finishView;

    @Override
    public int getLayoutId() {
        return R.layout.task_zfb_red_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.zfb_red_title);
        new ZfbRedPresenter(this, getIntent().getExtras());
        moneyView = findViewById(R.id.zfb_money);
        codeView = findViewById(R.id.zfb_code);
        finishView = findViewById(R.id.zfb_finish);
        finishView.setOnClickListener(v -> presenter.taskFinish());
        presenter.task();
    }

    @Override
    public void onGetZfbRed(ZfbRedBean bean) {
        moneyView.setText(getString(R.string.task_money, bean.money));
        codeView.setText(getString(R.string.zfb_red_code, bean.code));
        setFinished(bean.finished);
    }

    @Override
    public void onTaskFinished() {
        setFinished(true);
        ToastUtil.showShortStr(getString(R.string.zfb_red_finished));
    }

    /**
     * A finished packet disables the button and labels it claimed, so no further claim can be sent
     * from it.
     */
    private void setFinished(boolean finished) {
        finishView.setEnabled(!finished);
        finishView.setText(finished ? R.string.task_button_claimed : R.string.zfb_red_claim);
    }
}
