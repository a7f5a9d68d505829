/*
 * Subclasses supply the job, the sign-up and the refresh; the base class adds shared helpers. The
 * loading dialog and the job-info dialog are created on first use and reused after that, so both
 * fields stay null until then. computerMap is a ConcurrentHashMap, whose iteration does not throw
 * when entries change meanwhile. Each entry's isShow flag holds the state that the scroll listener
 * compares against.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.util.EventStatistics;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.view.QTSimpleDialog;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ApplyRequestEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.lib.base.mvp.AbsFragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.contract.ApplyContract;
import app.main.jobs.module.job.dialog.JobInfoDialog;

/**
 * A page of WorkDetailContainerNewActivity that shows a job: the container hands it the job in
 * its arguments and calls refresh() when they change. It keeps the views whose exposure is
 * reported (computerMap), the loading dialog and the job-info dialog of the sign-up.
 */
public abstract class BaseWorkDetailFragment<P> extends AbsFragment<P> {

    public Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();
    public Dialog loadingDialog;
    public JobInfoDialog jobInfoDialog;

    public abstract void refresh();

    public abstract void onActivityResultSelf(int requestCode, int resultCode, Intent data);

    public abstract void sign(boolean showDialog);

    public abstract WorkDetailEntity getWorkDetail();

    @Override
    public void showLoadingDialog() {
        // The dialog is created once per fragment and reused. requireContext throws if the
        // fragment is not attached.
        if (loadingDialog == null) {
            ProgressDialog dialog = new ProgressDialog(requireContext());
            dialog.setMessage(getString(R.string.loading_msg));
            loadingDialog = dialog;
        }
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        // Nothing happens while the dialog was never created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showProgress() {
        // The presenters' progress calls are routed to the same loading dialog.
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    /**
     * Reports each view of computerMap once it scrolls into sight, and again after it left it.
     */
    public void addTrackerScrollListener(NestedScrollView scrollView) {
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> {
            for (ViewAndDataEntity entity : computerMap.values()) {
                // A view counts as shown only when it and its ancestors are visible and some part
                // of it is on screen. getGlobalVisibleRect returns false when the view is clipped
                // out entirely.
                boolean shown = entity.view != null && entity.view.isShown() && entity.view.getGlobalVisibleRect(new Rect());
                // Only a change from hidden to shown is reported. A card scrolled in is reported
                // once, later scrolls while it stays visible report nothing, and it is reported
                // again after it leaves and comes back.
                if (shown && !entity.isShow) {
                    EventStatistics.statisticNewEventActionP(entity.mPositionIdEntity, entity.mPositionThi, entity.jumpEntity);
                }
                // The flag is updated on every scroll for every entry. Views already on screen
                // before any scroll are reported only at the first scroll event.
                entity.isShow = shown;
            }
        });
    }

    public void showJobInfoDialog(View root, long partJobId, PartJobRecommend recommend, JobInfoDialog.SubmitListener listener,
                                  TrackPositionIdEntity trackPosition, WorkDetailEntity detail, ConfirmPopInfo confirmPopInfo) {
        if (jobInfoDialog == null) {
            jobInfoDialog = new JobInfoDialog(requireContext());
        }
        // The dialog is reused, so setData runs on every call and replaces the previous job,
        // confirmation and listener.
        jobInfoDialog.setData(partJobId, detail, confirmPopInfo, trackPosition, listener);
        jobInfoDialog.show();
    }

    /**
     * A sign-up refused (enabled false, text the reason) or allowed again.
     */
    public void setMultiDialogEnabled(String text, boolean enabled) {
        if (jobInfoDialog != null) {
            // Once the dialog exists, it shows the refusal or enables itself again. Without it, a
            // refusal is only toasted, and enabling does nothing.
            jobInfoDialog.setEnabled(text, enabled);
        } else if (!enabled) {
            ToastUtil.showShortStr(text);
        }
    }

    /**
     * Has the server check the sign-up for the jobs of partJobIds, then sign up.
     */
    public void checkLocation(WorkDetailEntity detail, SparseArray partJobIds, Map<String, Boolean> dateAndLimitMap, String city,
                              ApplyContract.ApplyPresenter presenter, boolean signAgain) {
        // Each call passes a new, empty ApplyRequestEntity. The validation result then comes back
        // through the presenter.
        presenter.getApplyValidateState(partJobIds, dateAndLimitMap, detail, new ApplyRequestEntity(), signAgain);
    }

    public void showCoinDialog(Activity activity, NewerWelfareRewardBean reward) {
        QTSimpleDialog dialog = new QTSimpleDialog(activity);
        dialog.setTitle("浏览完成");
        // A null reward gives the label with nothing after it. The dialog shows only the confirm
        // button.
        dialog.setMsg("获得奖励 " + (reward == null ? "" : reward.money));
        dialog.setPositiveText("知道了");
        dialog.hideCancel();
        dialog.show();
    }
}
