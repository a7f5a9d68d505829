package com.obdatix.lib.base.mvp;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.mvp.BaseView;
import io.reactivex.ObservableTransformer;
import ui.page.state.PageLifecycleBinder;

/**
 * A page driven by a presenter of type P. The pages read the presenter as presenter, mPresenter
 * or n: the three hold the same one.
 */
public abstract class AbsFragment<P> extends Fragment implements BaseView<P> {

    public P presenter;
    public P mPresenter;
    public P n;
    private final PageLifecycleBinder lifecycleBinder = new PageLifecycleBinder();
    private ProgressDialog progressDialog;

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
        this.mPresenter = presenter;
        this.n = presenter;
    }

    @Override
    public Context getViewActivity() {
        return getActivity();
    }

    @Override
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return lifecycleBinder.bindUtilDestroy();
    }

    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(requireContext());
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
    public void onDestroy() {
        hideProgress();
        lifecycleBinder.onPageDestroy();
        super.onDestroy();
    }
}
