/*
 * Dialog of recommended jobs that is shown only once its data arrives. load wires the dialog to a
 * presenter and asks for jobs; showRecommendJob fills jobs and shows the dialog, after which
 * onCreateView builds the list and the SignInPopup. A sign-up tap goes to login when logged out,
 * otherwise into SignInPopup, whose validation step calls back into the presenter. The presenter
 * then reports through onSignSuccess, which marks the row, or through showPayDialog, whose
 * successful payment leads to jumpToSuccess.
 */
package com.obdatix.customer.jobs.job.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.callback.HolderCallback;
import com.obdatix.customer.jobs.job.util.SignInPopup;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.navigation.router.core.api.Router;

import java.util.ArrayList;
import java.util.List;

import app.contract.RecommendJobContract;
import app.core.common.widget.popup.PayPopupWindow;
import app.jobs.apply.presenter.ApplyPresenter;
import app.main.pay.PayCallback;
import io.reactivex.ObservableTransformer;
import ui.page.state.PageLifecycleBinder;

/**
 * The day's recommended jobs (ApplyPresenter's getRecommendJobType2), each of which the user may
 * sign up for here: the sign-up is checked and made, then the success page opens, or for a paid
 * job the pay popup.
 */
public class RecommendJobDialog extends DialogFragment implements RecommendJobContract.View {

    public static final String TAG = "recommend_job_dialog";

    private FragmentActivity host;
    private FragmentManager fragmentManager;
    /**
     * Track position pair, used for the cards' track data and passed on to the pay popup.
     */
    private long positionFir;
    private long positionSec;
    public RecommendJobContract.Presenter presenter;
    /**
     * Handed to the adapter in onCreateView; onSignSuccess edits it in place and notifies the
     * adapter.
     */
    public final List<WorkEntity> jobs = new ArrayList<>();
    public CommonSimpleAdapter<WorkEntity> adapter;
    private SignInPopup signInPopup;
    private PayPopupWindow payPopup;
    private ProgressDialog progressDialog;
    /**
     * Supplies bindToLifecycle's transformer and is told in onDestroy that the page is gone.
     */
    private final PageLifecycleBinder lifecycleBinder = new PageLifecycleBinder();

    /**
     * Asks for the day's jobs: the dialog shows in the fragment manager once they come.
     */
    public static RecommendJobDialog load(FragmentActivity host, FragmentManager fragmentManager,
                                          long positionFir, long positionSec) {
        RecommendJobDialog dialog = new RecommendJobDialog();
        dialog.host = host;
        dialog.fragmentManager = fragmentManager;
        dialog.positionFir = positionFir;
        dialog.positionSec = positionSec;
        // presenter is assigned only in setPresenter, so the next line needs that call to have
        // happened during this construction.
        new ApplyPresenter(dialog);
        // The dialog is not shown yet; showRecommendJob shows it once the jobs arrive.
        dialog.presenter.getRecommendJobType2();
        return dialog;
    }

    @Override
    public void showRecommendJob(List<WorkEntity> recommendList) {
        // The jobs are stored even when the dialog cannot show.
        jobs.clear();
        jobs.addAll(recommendList);
        // Showing after the host is finishing or its state is saved would commit a fragment
        // transaction too late, which throws, so the result is dropped.
        if (host.isFinishing() || fragmentManager.isStateSaved()) {
            return;
        }
        show(fragmentManager, TAG);
        // The shown flag is set only when the dialog was actually shown.
        SPUtil.setRecommendJobShowed(host, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.job_recommend_job_dialog, container, false);
        root.findViewById(R.id.tv_recommend_dialog_close).setOnClickListener(v -> dismiss());
        // Built from the host and this root each time the view is made.
        signInPopup = new SignInPopup(host, root, this);
        signInPopup.getConfirmPopInfo();
        // partJobId is the String form of the long made in onSignClick, so parseLong reads it
        // back.
        signInPopup.setProtocolValidateListener((partJobId, position, detail) ->
                presenter.getApplyValidateState(Long.parseLong(partJobId), position, detail));
        RecyclerView list = root.findViewById(R.id.rv_recommend_jobs);
        list.setLayoutManager(new LinearLayoutManager(host));
        adapter = new CommonSimpleAdapter<>(CommonJobVH.class, host);
        adapter.registerHolderCallBack(new HolderCallback() {
            @Override
            public TraceData getTrackData() {
                // The same position pair that load received, with 0 as the third value.
                return new TraceData(positionFir, positionSec, 0);
            }

            @Override
            public boolean isSignOpen() {
                return true;
            }

            @Override
            public void onSignClick(WorkEntity work, CommonJobVH holder) {
                if (LoginHelper.isLogout(host)) {
                    Router.newInstance("/login/login").navigation();
                } else {
                    // indexOf gives -1 if the item is no longer in jobs; onSignSuccess ignores
                    // such a position.
                    signInPopup.getBossAccountIdId(String.valueOf(work.getPartJobId()), jobs.indexOf(work));
                }
            }
        });
        list.setAdapter(adapter);
        adapter.setDatas(jobs);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Runs in onStart because the dialog's window exists by then; it stretches the dialog
            // to the full width.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The job of the row is signed up for.
     */
    @Override
    public void onSignSuccess(int position) {
        // Out-of-range positions, -1 included, are ignored.
        if (position >= 0 && position < jobs.size()) {
            // Status "1" is set locally so the row redraws without a reload.
            jobs.get(position).setStatus("1");
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void showPayDialog(WorkDetailEntity workDetailEntity, String partJobApplyId, ApplyResponseEntity applyResponseEntity) {
        // Without fee info no payment can be offered, so nothing is shown.
        if (workDetailEntity.jobFeeVO == null) {
            return;
        }
        // One popup is created and then reused for later payments.
        if (payPopup == null) {
            payPopup = new PayPopupWindow(host, host.getWindow());
        }
        String price = workDetailEntity.jobFeeVO.getFeeRushPrice();
        // A null price becomes an empty string.
        payPopup.setData(price == null ? "" : price, partJobApplyId, new PayCallback() {
            @Override
            public void onPayWaiting() {
            }

            @Override
            public void onPaySuccess() {
                // Dismissed before moving on to the success page.
                payPopup.dismiss();
                presenter.jumpToSuccess(applyResponseEntity, workDetailEntity.getPartJobId());
            }

            @Override
            public void onPayFailure(String errInfo, String errCode) {
                ToastUtil.showShortStr("支付失败");
            }

            @Override
            public void onPayCancel() {
                ToastUtil.showShortStr("您已取消支付");
            }
        }, positionFir);
        payPopup.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public Context getViewActivity() {
        return host;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return lifecycleBinder.bindUntilDestroy();
    }

    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(host);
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
    public void setPresenter(RecommendJobContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        // Dismisses any progress dialog so its window does not outlive the fragment.
        hideProgress();
        lifecycleBinder.onPageDestroy();
        super.onDestroy();
    }
}
