package com.obdatix.lib.base.mvp;

import android.app.ProgressDialog;
import android.content.Context;

import com.obdatix.lib.base.BaseBackActivity;

import app.mvp.BaseView;
import io.reactivex.ObservableTransformer;
import ui.page.state.PageLifecycleBinder;

/**
 * A screen with a back arrow, driven by a presenter of type P.
 */
public abstract class AbsBackActivity<P> extends BaseBackActivity implements BaseView<P> {

    public P presenter;
    private final PageLifecycleBinder lifecycleBinder = new PageLifecycleBinder();
    private ProgressDialog progressDialog;

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getViewActivity() {
        return this;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return lifecycleBinder.bindUtilDestroy();
    }

    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        lifecycleBinder.onPageDestroy();
        super.onDestroy();
    }
}
