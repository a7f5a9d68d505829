package com.obdatix.lib.base.mvp;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.mvp.BaseView;
import io.reactivex.ObservableTransformer;
import ui.page.state.PageLifecycleBinder;

/**
 * A page driven by a presenter of type P.
 */
public abstract class AbsFragment<P> extends Fragment implements BaseView<P> {

    public P presenter;
    private final PageLifecycleBinder lifecycleBinder = new PageLifecycleBinder();
    private ProgressDialog progressDialog;
    private boolean fragmentVisible;

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getViewActivity() {
        return getActivity();
    }

    @Override
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return lifecycleBinder.bindUntilDestroy();
    }

    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(requireContext());
        }
        progressDialog.show();
    }

    /**
     * The progress dialog, telling what is under way.
     */
    public void showProgress(String message) {
        showProgress();
        progressDialog.setMessage(message);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The loading dialog of the pages that name it so: the progress dialog.
     */
    public void showLoadingDialog() {
        showProgress();
    }

    public void dismissLoadingDialog() {
        hideProgress();
    }

    /**
     * A hook for a page whose content must be loaded again when it comes back.
     */
    public void pageResumeNeedRefresh() {
    }

    /**
     * Told when the page comes into view (resumed and not hidden) or leaves it.
     */
    public void onVisibilityChanged(boolean isVisibleToUser) {
        fragmentVisible = isVisibleToUser;
    }

    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fragmentVisible) {
            onVisibilityChanged(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    @Override
    public void onDestroy() {
        hideProgress();
        lifecycleBinder.onPageDestroy();
        super.onDestroy();
    }
}
