/*
 * Shows a vertical list of featured entries, together with company job info, and loads it page by
 * page through the presenter. The page field is reset to 1 by refresh and pageResumeNeedRefresh
 * and advanced after each response that is not the last. Tapping apply on an item goes through
 * openWorkDetail, which either routes to login, asks the presenter for work details, or opens the
 * work detail page. showPayDialog stores the apply response and job id before showing the payment
 * popup. When payment succeeds, the success dialog's contact button passes those stored values to
 * presenter.jumpToSuccess.
 */
package com.galrarel.customer.featured.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.client.customer.featured.contract.FeaturedContract5;
import app.client.customer.featured.presenter.FeaturedPresenter5;
import app.client.customer.featured.transform.FeaturedListHelper5;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.common.util.ToastUtil;
import app.platform.common.adapter.listener.OnLoadMoreListener;
import com.obdatix.common.config.AdConfigUtil;
import com.obdatix.common.trace.report.TraceManager;
import com.obdatix.navigation.router.core.api.Router;
import app.main.pay.PayCallback;
import app.core.common.widget.popup.PayPopupWindow;

import com.alibaba.fastjson.JSON;
import com.galrarel.customer.featured.R;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.BaseList;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.view.SlideSwipeRefreshLayout;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.dialog.MyDialogBuilder;
import com.obdatix.mobile.qtsui.layout.IconFontTextView;

import java.util.HashMap;

public class FeaturedFragmentType5 extends AbsFragment<FeaturedContract5.Presenter> implements FeaturedContract5.View {

    public View rootView;
    public RecyclerView jobRecycler;
    public CommonMuliteAdapter adapter;

    public Activity activity;
    /**
     * One-based number of the next page to request. setFeaturedList advances it after each
     * non-final response.
     */
    public int page = 1;
    public int pageSize = 20;
    public FeaturedListHelper5 featuredListHelper;
    public SlideSwipeRefreshLayout refreshLayout;

    /**
     * Created on first use and reused for later payments.
     */
    public PayPopupWindow payDialog;
    public AlertDialog successDialog;
    /**
     * Both fields are written in showPayDialog and read later by the success dialog's contact
     * button, so they hold the most recent payment attempt.
     */
    public ApplyResponseEntity applyResponse;
    public long partJobId;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so initView and its presenter setup run once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_featured_type5, container, false);
            initView();
        }
        return rootView;
    }


    private void initView() {
        presenter = new FeaturedPresenter5(this);
        jobRecycler = rootView.findViewById(R.id.rv_job);

        jobRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommonMuliteAdapter(activity);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                presenter.getFeaturedList(page, pageSize);
            }
        });
        jobRecycler.setAdapter(adapter);
        featuredListHelper = new FeaturedListHelper5(activity, adapter);

        refreshLayout = rootView.findViewById(R.id.swipe_root);
        refreshLayout.setColorSchemeResources(R.color.qts_ui_theme_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.getFeaturedList(page, pageSize);
            }
        });

        // Deferred until the layout is attached so the spinner shows while the first page loads.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                presenter.getFeaturedList(page, pageSize);
            }
        });

        // Connects each item's apply action to openWorkDetail. The position argument is not used.
        featuredListHelper.setCallBack(new FeaturedListHelper5.CallBack() {
            @Override
            public void applyClick(WorkEntity entity, int position) {
                openWorkDetail(entity);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this exact request and result code pair triggers onSignSuccess. Other results fall
        // through to the superclass alone.
        if (requestCode == 100 && resultCode == 102) {
            onSignSuccess();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            if (rootView != null) {
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.onPageResume();
                        }
                    }
                },51L);

            }

        } else {
            if (adapter != null) {
                adapter.onPagePause();
            }
        }
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        if (presenter != null) {
            page = 1;
            presenter.getFeaturedList(page, pageSize);
        }
    }


    @Override
    public void showErrorFrag(int tag) {

    }


    @Override
    public void setFeaturedList(BaseList<JumpEntity> featuredList, WorkListEntity companyJobInfo) {
        // Page 1 replaces the list with the results and the company info. Later pages append
        // results only.
        if (page == 1) {
            featuredListHelper.setDatas(featuredList.getResults(), companyJobInfo);
        } else {
            featuredListHelper.addDatas(featuredList.getResults());
        }
        // A null list or a final page ends load-more and keeps page as it is. Otherwise page
        // advances, so page 1 becomes 2 for the next load-more request.
        if (featuredList != null && !featuredList.isIsEnd()) {
            adapter.loadMoreComplete();
            page++;
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showProgress() {
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSignSuccess() {
    }

    @Override
    public void showPayDialog(final WorkDetailEntity workDetailVo, String epId, final ApplyResponseEntity applyResponseEntity) {
        if (payDialog == null) {
            payDialog = new PayPopupWindow(activity, activity.getWindow());
        }
        DetailFeeEntity payEntity = workDetailVo.jobFeeVO;
        // Without fee data the method returns before storing applyResponse or partJobId and
        // without showing the popup.
        if (payEntity == null) {
            return;
        }

        applyResponse = applyResponseEntity;
        partJobId = workDetailVo.getPartJobId();
        // A null rush price is passed as an empty string. payCallback receives the outcome of the
        // payment started from this popup.
        payDialog.setData(payEntity.getFeeRushPrice() == null ? "" : payEntity.getFeeRushPrice(), epId, payCallback, 1001L);
        payDialog.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Built when the fragment is constructed, so the same callback instance is handed to every
     * setData call.
     */
    public PayCallback payCallback = new PayCallback() {
        @Override
        public void onPayWaiting() {
        }

        @Override
        public void onPayFailure(String message, String errCode) {
            ToastUtil.showShortStr("支付失败");

            // The trace's last argument is 1 when the popup state equals its Alipay constant and 2
            // otherwise. The error code is then serialized into the remark as a JSON object under
            // the key "code".
            TraceData alertTraceData = payDialog.getState() == payDialog.getALIPAY() ? new TraceData(1001, 1102, 1) : new TraceData(1001, 1102, 2);
            HashMap<String, Object> payTraceMap = new HashMap<>();
            payTraceMap.put("code", errCode);
            alertTraceData.remark = JSON.toJSONString(payTraceMap);
            TraceManager.instance.traceExposureEvent(alertTraceData);
        }

        @Override
        public void onPaySuccess() {
            // The popup is closed before the success dialog appears, so the two are not shown
            // together.
            if (payDialog != null) {
                payDialog.dismiss();
            }
            showPaySuccessDialog();
        }

        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");
            // Uses the same payment-method split as the failure trace, but a different event code
            // and no remark.
            TraceData alertTraceData = payDialog.getState() == payDialog.getALIPAY() ? new TraceData(1001, 1101, 1) : new TraceData(1001, 1101, 2);
            TraceManager.instance.traceExposureEvent(alertTraceData);
        }
    };

    private void showPaySuccessDialog() {
        // The dialog and its click listeners are built once; later successes just show it again.
        // The exposure trace below is sent on every call.
        if (successDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView ifClose = view.findViewById(R.id.ifClose);
            StyleTextView tvContact = view.findViewById(R.id.tv_contact);
            ifClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TraceManager.instance.traceClickEvent(new TraceData(1001, 1106, 1));
                    successDialog.dismiss();
                }
            });

            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes on the response and job id saved by the showPayDialog call that
                    // opened this payment.
                    successDialog.dismiss();
                    presenter.jumpToSuccess(applyResponse, partJobId);
                    TraceManager.instance.traceClickEvent(new TraceData(1001, 1103, 1));
                }
            });

            // Not cancelable, so back and outside taps do not close it; only the close icon or the
            // contact button dismiss it.
            successDialog = new MyDialogBuilder(getContext())
                    .setCustomView(view)

                    .setWidth(0.83f)
                    .setCancelable(false)
                    .create().show();
        } else {
            successDialog.show();
        }
        TraceManager.instance.traceExposureEvent(new TraceData(1001, 1104, 1));
    }

    private void openWorkDetail(WorkEntity entity) {
        String todayActivity = AdConfigUtil.getTodayActivityType(getContext());
        // When today's activity type is "11", a logged-out user is sent to the login route and a
        // logged-in user has work details fetched by the presenter. Any other type opens the work
        // detail route with the job id, the item's algorithmStrategyId and an empty
        // applySourceType.
        if (todayActivity.equals("11")) {
            if (LoginHelper.isLogout(getContext())) {
                Router.newInstance("/login/login").navigation();
            } else {
                presenter.getWorkDetail(entity.getPartJobId());
            }
        } else {
            Router.newInstance("/jobs/workdetail").withLong("partJobId", entity.getPartJobId()).withString("algorithmStrategyId", entity.algorithmStrategyId).withString("applySourceType", "").navigation();
        }
    }
}
