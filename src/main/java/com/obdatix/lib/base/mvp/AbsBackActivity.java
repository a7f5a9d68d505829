package com.obdatix.lib.base.mvp;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obdatix.common.util.LoginHelper;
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
    private Boolean loggedOutWhenPaused;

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
        return lifecycleBinder.bindUntilDestroy();
    }

    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    public void showLoadingDialog() {
        showProgress();
    }

    public void showLoadingDialog(String message) {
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
     * The status bar's colour (a colour resource).
     */
    public void setStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * Dark status bar text (on a light bar) or light text.
     */
    public void setStatusBarDarkText(boolean dark) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * A hook for a screen whose content must be loaded again when it comes back after the user
     * logged in or out meanwhile.
     */
    public void pageResumeNeedRefresh() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        loggedOutWhenPaused = LoginHelper.isLogout(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loggedOutWhenPaused != null && loggedOutWhenPaused != LoginHelper.isLogout(this)) {
            loggedOutWhenPaused = null;
            pageResumeNeedRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        lifecycleBinder.onPageDestroy();
        super.onDestroy();
    }
}
