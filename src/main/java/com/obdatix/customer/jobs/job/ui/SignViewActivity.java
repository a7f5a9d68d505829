package com.obdatix.customer.jobs.job.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.contract.EmptyContract;
import app.jobs.apply.presenter.SignViewPresenter;

/**
 * The sign view: a page whose presenter makes no request, created with the page's extras.
 */
@Route(path = "/jobs/sign_view", name = "报名")
public class SignViewActivity extends AbsBackActivity<EmptyContract.Presenter> implements EmptyContract.View {

    @Override
    public int getLayoutId() {
        return R.layout.common_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.sign_view_title);
        new SignViewPresenter(this, getIntent().getExtras());
    }
}
