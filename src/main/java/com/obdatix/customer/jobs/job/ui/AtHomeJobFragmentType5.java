/*
 * Shows a home page with a vertical tab list, a paged job list, an optional three-tile block and a
 * rotating search hint, and runs the sign-up, confirm-protocol and pay flow for a job. A
 * JobPresenter built in onCreateView supplies the data and calls back into the JobContract.View
 * methods here, such as showTab, showJob, showRes and onIsNewer, and several of those callbacks
 * start further presenter requests. At start the popups run as a chain: newcomer check, then cash
 * subsidy, then the daily activity popup, then recommended jobs. A popup that is shown ends the
 * chain, and a step that is skipped generally hands on to the next. The fields pageIndex,
 * callbackToken and currentTab hold the paging state of the current tab and are reset together
 * whenever a tab is chosen or the tab list arrives.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.lib.bus.EventBusHelper;
import app.lib.image.ImageLoadCallback;
import app.lib.image.ImageLoaderHelper;
import com.support.track.auto.point.click.ViewClickTracker;
import app.main.common.city.route.CityRouter;
import com.obdatix.common.config.AdConfigUtil;
import app.core.common.widget.popup.PayPopupWindow;
import app.main.common.tofu.adapter.TofuBlockAdapter;
import com.obdatix.common.trace.report.TraceManager;
import com.obdatix.common.util.CollectionUtil;
import app.client.common.util.DensityUtil;
import com.obdatix.common.util.ImmersiveUtil;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import app.main.common.util.UiDelayHelper;
import app.main.event.im.ImUpdateEvent;
import com.obdatix.customer.login.util.UserSessionUtil;
import app.main.jobs.job.base.page.callback.PageCallback;
import app.contract.JobContract;
import job.list.data.SimpleJobDataHelper;
import com.obdatix.customer.jobs.job.callback.HolderCallback;
import app.main.jobs.job.home.holder.ItemNotifyListener;
import app.main.jobs.job.home.popup.ActivityPopup;
import app.main.jobs.job.home.popup.SubsidyPopup;
import app.main.jobs.job.home.presenter.JobPresenter;
import app.main.pay.PayCallback;
import com.obdatix.navigation.router.core.api.Router;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.dataengine.listener.AppBarTraceListener;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.view.SearchSwitchLayout;
import com.obdatix.common.view.SlideSwipeRefreshLayout;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.common.view.component.TofuBlockContainer;
import com.obdatix.common.view.component.TofuBlockView;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.popwindow.RecommendTaskPopupWindow;
import com.obdatix.customer.jobs.job.component.PhoneProtocolPopupWindow;
import com.obdatix.customer.jobs.job.dialog.RecommendJobDialogManager;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.NewComer;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.popupwindow.NewerWelfareTipsPop;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.HomeJobAdVH;
import com.obdatix.customer.jobs.job.viewholder.HomeLabelTabVH;
import com.obdatix.customer.jobs.job.viewholder.NewResVHType2;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.platform.api.provider.IRecommendJobProvider;
import com.obdatix.mobile.qtsui.dialog.MyDialogBuilder;
import com.obdatix.mobile.qtsui.layout.IconFontTextView;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtHomeJobFragmentType5 extends AbsFragment<JobContract.Presenter> implements JobContract.View, SwipeRefreshLayout.OnRefreshListener, PageCallback {

    private Activity activity;
    private View rootView;
    private LinearLayout cityLayout;
    /**
     * Preference key for the last day the activity popup was shown, stored as a yyyy-MM-dd string;
     * the checks compare it with today's string so the popup status is fetched again only on a
     * later day.
     */
    private static String popupTimeKey = "activityDialogTime";
    private RecommendTaskPopupWindow recommendTaskPopup;
    private NewerWelfareTipsPop newerWelfarePop;
    private AppBarLayout appBarLayout;
    private SlideSwipeRefreshLayout refreshLayout;
    private View searchView;
    private SearchSwitchLayout searchSwitchLayout;
    private RecyclerView tabRecyclerView, jobRecyclerView;
    private CommonSimpleAdapter<TabItemConfig> tabAdapter;
    private TabItemConfig currentTab;
    /**
     * selectedPos is the highlighted tab and lastSelectedPos the one highlighted before it, so a
     * click redraws just those two rows; selectedPos also offsets the trace position of job rows.
     */
    private int selectedPos, lastSelectedPos;
    private CommonMuliteAdapter jobAdapter;
    /**
     * Wraps jobAdapter; showJob replaces the rows through setDatas on page 1 and appends through
     * addDatas on later pages.
     */
    private SimpleJobDataHelper jobListHelper;
    private CommonSimpleAdapter<JumpEntity> resAdapter;
    private QtsEmptyView emptyView;
    private TofuBlockContainer tofuContainer;

    private TextView cityText;

    /**
     * Token returned with each job page and sent back with the next page request; null for the
     * first page of a tab.
     */
    private String callbackToken = null;

    /**
     * Set when the IM update event arrives while no context is attached; the A/B fetch is then run
     * on the next visible change instead.
     */
    private boolean pendingAbTest;

    /**
     * 1-based page number for the next job request. Page 1 replaces the list on arrival, and the
     * number goes up only after a page that is not marked as the end.
     */
    private int pageIndex = 1;

    AppBarTraceListener appBarListener;

    /**
     * Both are read once in onCreate from ad config: resEnabled gates the tile block, and signOpen
     * is reported to job rows through isSignOpen and decides whether the confirm-sign config is
     * loaded.
     */
    private boolean resEnabled, signOpen;

    /**
     * Ad width in dp, computed in onCreate and handed to ad rows through their holder callback.
     */
    private int adWidth;

    /**
     * Together with currentJobVH this holds the job and row whose sign button was last tapped, so
     * onSignSuccess can mark that job signed and redraw its button.
     */
    private WorkEntity pendingWork;

    private CommonJobVH currentJobVH;

    /**
     * Reported as an exposure in reShow and also as the click trace of the city selector.
     */
    private TraceData tabExposeTrace = new TraceData(1001L, 1001L, 100L);
    //首页搜索栏点击
    private TraceData searchClickTrace = new TraceData(1001L, 1017L, 1L);

    /**
     * Subscription to IM update events; created in initView and disposed in onDestroy.
     */
    private Disposable subscription;

    IRecommendJobProvider recommendProvider;

    /**
     * Its size is what the tile holder callback reports as the item count.
     */
    private List<JumpEntity> resList = new ArrayList<>();

    /**
     * Width of one of the three tiles, computed in initView; the padding fields below are applied
     * to every job row in itemView.
     */
    private int itemWidth;
    private int paddingLeft, paddingTop, paddingRight;

    private ItemNotifyListener itemNotifyListener;
    private TraceData trackTraceData;
    private TraceData signTraceData;
    private PayPopupWindow payDialog;

    /**
     * applyResponse and partJobId are kept when the pay popup opens so the contact button of the
     * pay success dialog can pass them to jumpToSuccess.
     */
    private ApplyResponseEntity applyResponse;
    private long partJobId;
    private AlertDialog paySuccessDialog;
    private PhoneProtocolPopupWindow protocolPopup;
    private ConfirmPopInfo confirmPopInfo;
    /**
     * Keyed by template id as a string and delivered by confirmPopInfoBack; while it is null no
     * confirm popup is looked up and sign-up goes straight to validation.
     */
    private Map<String, ConfirmPopInfo> confirmPopInfoMap;
    /**
     * Read only when signOpen is set; a template id found inside this string suppresses the
     * confirm popup for that template.
     */
    private String confirmSignPopConfig;
    /**
     * Last app bar offset seen. It starts at -1 so that a first offset of 0 counts as a change and
     * sets up the refresh and scroll state.
     */
    private int currentOffset = -1;
    /**
     * Region from below the status bar to the bottom of the screen, used by the app bar trace
     * listener to judge which views are on screen.
     */
    private Rect screenArea;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Turns false once the recommend provider's onJobListStartScroll returns false; after that
     * refreshScrollListener stops re-adding the scroll listener.
     */
    private boolean scrollListenerEnabled = true;

    @Override
    public void confirmPopInfoBack(Map<String, ConfirmPopInfo> confirmPopMap) {
        confirmPopInfoMap = confirmPopMap;
    }

    @Override
    public void showConfirmPop(WorkDetailEntity workDetailEntity, int position) {
        if (workDetailEntity.getTemplate() != null && !TextUtils.isEmpty(String.valueOf(workDetailEntity.getTemplate().getTemplateId()))
                && confirmPopInfoMap != null) {
            // Overwrites the shared confirmPopInfo; when the map has no entry for the template it
            // is null and the code falls through to direct validation.
            confirmPopInfo = confirmPopInfoMap.get(String.valueOf(workDetailEntity.getTemplate().getTemplateId()));
            if (shouldShowConfirmPop(workDetailEntity, String.valueOf(workDetailEntity.getTemplate().getTemplateId()))
                    && confirmPopInfo != null) {
                showJobInfoDialog(partJobId -> {
                    protocolPopup.dismiss();
                    presenter.getApplyValidateState(Long.parseLong(partJobId), position, workDetailEntity);
                }, null, confirmPopInfo, String.valueOf(workDetailEntity.getPartJobId()));
                return;
            }
        }
        presenter.getApplyValidateState(workDetailEntity.getPartJobId(), position, workDetailEntity);
    }

    /**
     * With a config string present, the popup is shown unless the template id is contained in it:
     * for config "12,34", id "34" suppresses it and id "56" shows it. Without config, education
     * and app-play jobs get no popup.
     */
    private boolean shouldShowConfirmPop(WorkDetailEntity workDetailEntity, String templateId) {
        if (confirmSignPopConfig != null) {
            return !confirmSignPopConfig.contains(templateId);
        }
        // 未配置时, 教育类和app游戏类不弹出确认框
        return !(workDetailEntity.isEducation() || workDetailEntity.isAppPlay());
    }

    @Override
    public void showPayDialog(WorkDetailEntity workDetailEntity, String jobApplyId, ApplyResponseEntity applyResponseEntity) {
        if (payDialog == null) {
            payDialog = new PayPopupWindow(activity, activity.getWindow());
        }
        DetailFeeEntity entity = workDetailEntity.jobFeeVO;
        if (entity == null) {
            return;
        }
        // Stored only after the fee check, so the pay success dialog's contact button sends the
        // response and id of the last job that actually opened the pay popup.
        applyResponse = applyResponseEntity;
        partJobId = workDetailEntity.getPartJobId();
        payDialog.setData(entity.getFeeRushPrice() == null ? "" : entity.getFeeRushPrice(), jobApplyId, payCallback, 1001L);
        payDialog.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private void showNewerWelfarePop(String signMoney) {
        // The popup and both listeners are built once. Commit opens login when the user is logged
        // out and otherwise the main page on the sign-in tab index from preferences; dismiss
        // clears the flag onIsNewer set on RecommendJobDialogManager.
        if (newerWelfarePop == null) {
            newerWelfarePop = new NewerWelfareTipsPop(getContext());
            newerWelfarePop.setCommitClick(() -> {
                if (LoginHelper.isLogout(getContext())) {
                    Router.newInstance("/login/login")
                            .withBoolean("fromNewerWelfareTipsPop", true).navigation();
                } else {
                    Router.newInstance("/main/mainfragment")
                            .withString("tabIndex", String.valueOf(SPUtil.getSignInTabIndex(getContext()))).navigation();
                }
                return null;
            });
            newerWelfarePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    RecommendJobDialogManager.INSTANCE.setHasJumpToWorkDetailPage(false);
                }
            });
        }
        newerWelfarePop.render(signMoney);
        // Content is rendered first; the popup is only shown while the hosting activity is alive.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
        newerWelfarePop.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Shared pay callback. Failure and cancel each report a trace whose third value is 1 when the
     * popup's state equals its ALIPAY state and 2 otherwise.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onPayWaiting() {
        }

        @Override
        public void onPaySuccess() {
            // On success the pay popup is closed first, then the success dialog is shown.
            if (payDialog != null) {
                payDialog.dismiss();
            }
            showPaySuccessDialog();
        }

        @Override
        public void onPayFailure(String errInfo, String errCode) {
            ToastUtil.showShortStr("支付失败");
            TraceData trace;
            if (payDialog.getState() == payDialog.getALIPAY()) {
                trace = new TraceData(1001L, 1102L, 1L);
            } else {
                trace = new TraceData(1001L, 1102L, 2L);
            }
            // The error code is sent as the remark in the form {"code": errCode}.
            HashMap<String, String> map = new HashMap<>();
            map.put("code", errCode);
            trace.remark = JSON.toJSONString(map);
            TraceManager.TraceReporter.traceExposureEvent(trace);
        }

        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");
            TraceData trace;
            if (payDialog.getState() == payDialog.getALIPAY()) {
                trace = new TraceData(1001L, 1101L, 1L);
            } else {
                trace = new TraceData(1001L, 1101L, 2L);
            }
            TraceManager.TraceReporter.traceExposureEvent(trace);
        }
    };

    /**
     * Reuses one popup. The submit listener and job id are replaced on every call, but the
     * protocol entity and confirm info are set only when non-null, so a null argument leaves the
     * earlier value in the popup.
     */
    public void showJobInfoDialog(PhoneProtocolPopupWindow.SubmitClickListener submitClickListener,
                                  SignInProtocolEntity signInProtocolEntity,
                                  ConfirmPopInfo confirmPopInfo,
                                  String partJobId) {
        if (protocolPopup == null) {
            protocolPopup = new PhoneProtocolPopupWindow(getContext());
        }
        protocolPopup.setOnSubmitClick(submitClickListener);
        if (signInProtocolEntity != null) {
            protocolPopup.setProtocolEntity(signInProtocolEntity);
        }
        if (confirmPopInfo != null) {
            protocolPopup.setConfirmPopInfo(confirmPopInfo);
        }
        protocolPopup.setPartJobId(partJobId);
        protocolPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }
    private void showPaySuccessDialog() {
        // Built once as a non-cancelable dialog and shown again on later calls; the exposure trace
        // is reported on every call.
        if (paySuccessDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView cancel = view.findViewById(R.id.ifClose);
            StyleTextView contact = view.findViewById(R.id.tv_contact);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close only dismisses; contact dismisses and then passes the stored
                    // applyResponse and partJobId to the presenter.
                    ViewClickTracker.onClick(v);
                    TraceManager.TraceReporter.traceClickEvent(new TraceData(1001L, 1106L, 1L));
                    paySuccessDialog.dismiss();
                }
            });
            contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    paySuccessDialog.dismiss();
                    presenter.jumpToSuccess(applyResponse, partJobId);
                    TraceManager.TraceReporter.traceClickEvent(new TraceData(1001L, 1103L, 1L));
                }
            });
            paySuccessDialog = new MyDialogBuilder(getContext())
                    .setCustomView(view)
                    .setWidth(0.83f)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            paySuccessDialog.show();
        }
        TraceManager.TraceReporter.traceExposureEvent(new TraceData(1001L, 1104L, 1L));
    }


    @Override
    public void refreshComplete() {
        // Only stops the spinner when it is running, so a late call after the app bar has disabled
        // refresh has no effect.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showJob(ModuleEntry moduleEntry) {
        if (moduleEntry != null) {
            ModuleData mainData = moduleEntry.getMainData();
            if (mainData != null && mainData.getData() instanceof WorkListEntity) {
                WorkListEntity workList = (WorkListEntity) mainData.getData();
                // The token is updated even for an empty page, so the next request carries the
                // latest one.
                callbackToken = workList.getCallbackToken();
                List<WorkEntity> jobList = workList.getResults();
                if (CollectionUtil.isNotEmpty(jobList)) {
                    if (pageIndex == 1) {
                        jobListHelper.setDatas(jobList);
                        jobRecyclerView.scrollToPosition(0);
                    } else {
                        jobListHelper.addDatas(jobList);
                    }
                } else if (pageIndex == 1) {
                    showEmpty();
                }
                // pageIndex advances only when more pages exist; loadMoreEnd stops further
                // load-more calls.
                if (!workList.isEnd()) {
                    jobAdapter.loadMoreComplete();
                    pageIndex++;
                } else {
                    jobAdapter.loadMoreEnd();
                }
                return;
            }
        } else {
            if (pageIndex == 1) {
                showEmpty();
            }
        }
        // Reached when the entry is null or its main data is not a job list; paging stops in both
        // cases.
        jobAdapter.loadMoreEnd();
    }

    @Override
    public void showEmpty() {
        // Does nothing before initView has created the adapter; otherwise clears the rows and
        // shows the empty layout.
        if (jobAdapter != null) {
            jobAdapter.setDatas(new ArrayList<>());
            jobAdapter.setEmptyView(R.layout.home_job_list_empty_type5);
        }
    }

    @Override
    public void showRes(List<JumpEntity> jumps) {
        if (!resEnabled || CollectionUtil.isEmpty(jumps) || jumps.size() < 3) {
            tofuContainer.setVisibility(View.GONE);
        } else {
            tofuContainer.setAdapter(new TofuBlockAdapter(jumps.subList(0, 3)) {
                @Override
                public void viewConfig(@NonNull TofuBlockView view, int position) {
                    view.setMainTitleConfig(3, DensityUtil.dp2px(activity, 12), 0, 0, DensityUtil.dp2px(activity, 37), 16, Color.WHITE);
                    view.setSubTitleConfig(3, DensityUtil.dp2px(activity, 12), 0, 0, DensityUtil.dp2px(activity, 15), 10, Color.WHITE);
                    // Tiles are 108 by 136 in aspect. Example: 1080 px at density 3 gives
                    // itemWidth (1080 - 156) / 3 = 308, and 308 * 136 / 108 = 387 with integer
                    // division.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth * 136 / 108);
                    // The margins are 16 + 10 + 10 + 16 = 52 dp, the same 52 dp subtracted in
                    // initView, so the three tiles fill the screen width.
                    if (position == 0) {
                        layoutParams.leftMargin = DensityUtil.dp2px(activity, 16);
                        layoutParams.rightMargin = DensityUtil.dp2px(activity, 10);
                    } else if (position == 1) {
                        layoutParams.rightMargin = DensityUtil.dp2px(activity, 10);
                    } else if (position == 2) {
                        layoutParams.rightMargin = DensityUtil.dp2px(activity, 16);
                    }
                    view.setLayoutParams(layoutParams);
                }

                @Nullable
                @Override
                public TraceData getTraceData(int position) {
                    // The third trace value is the tile position, 0 to 2.
                    return new TraceData(1001L, 1002L, position);
                }
            });
            tofuContainer.setVisibility(View.VISIBLE);
            appBarListener.registerView(R.id.hc_tofu, tofuContainer);
        }

        // The delayed onPageResume reports visible views again; this flag makes onViewShow skip
        // one resAdapter.onPageResume for the category list.
        skipNextVisibleRefresh = true;
        UiDelayHelper.INSTANCE.uiDelay(200, () -> appBarListener.onPageResume());
    }

    @Override
    public void showTab(List<TabItemConfig> tabItemConfigs) {
        tabAdapter.setDatas(tabItemConfigs);
        currentTab = tabItemConfigs.get(0);
        pageIndex = 1;
        callbackToken = null;
        loadJobList();
        selectedPos = lastSelectedPos = 0;
        tabRecyclerView.scrollToPosition(0);
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        // Reloads home info only once a presenter exists.
        if (presenter != null) {
            requestHomeInfo();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            if (pendingAbTest && isFragmentVisible() && presenter != null) {
                pendingAbTest = false;
                UserSessionUtil.getAbTest(getContext());
            }
            if (searchSwitchLayout != null) {
                searchSwitchLayout.startSwitch();
            }
        } else {
            if (searchSwitchLayout != null) {
                searchSwitchLayout.cancelSwitch();
            }
        }
        if (recommendProvider != null) {
            recommendProvider.onPageVisibleChanged(visible);
        }
    }

    /**
     * Must run after the presenter is constructed, since it calls it directly. Tile width: see
     * showRes for the worked numbers.
     */
    private void initView(View contentView) {
        paddingLeft = DensityUtil.dp2px(activity, 24);
        paddingTop = DensityUtil.dp2px(activity, 20);
        paddingRight = DensityUtil.dp2px(activity, 8);
        itemWidth = (DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 52)) / 3;
        subscribeAbTestEvent();
        recommendTaskPopup = new RecommendTaskPopupWindow(activity);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.qts_ui_theme_color));
        refreshLayout.setOnRefreshListener(this);
        // The spinner is shown at once, and the first home request is posted to the view's queue
        // so it runs after this setup has finished.
        refreshLayout.setRefreshing(true);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                requestHomeInfo();
            }
        });
        searchSwitchLayout = contentView.findViewById(R.id.ssl_search);
        emptyView = contentView.findViewById(R.id.empty);

        resAdapter = new CommonSimpleAdapter<>(NewResVHType2.class, activity);
        tofuContainer = contentView.findViewById(R.id.tbc_tofu);
        searchView = contentView.findViewById(R.id.cl_search);
        tabRecyclerView = contentView.findViewById(R.id.rv_tab);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        tabAdapter = new CommonSimpleAdapter<>(HomeLabelTabVH.class, activity);
        tabRecyclerView.setAdapter(tabAdapter);
        jobRecyclerView = contentView.findViewById(R.id.rv_job);
        jobRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        jobAdapter = new CommonMuliteAdapter(activity);
        jobListHelper = new SimpleJobDataHelper(activity, jobAdapter);
        // Requests the next page with the pageIndex that showJob has already advanced.
        jobAdapter.setLoadMoreListener(() -> {
            loadJobList();
        });
        jobRecyclerView.setAdapter(jobAdapter);
        // Lets an ad row remove itself from the list by its index.
        itemNotifyListener = new ItemNotifyListener() {
            @Override
            public void notifyItemRemoved(int itemIndex) {
                jobAdapter.remove(itemIndex);
            }
        };
        // Key 0 gets the ad holder callback and key 1 the job holder callback.
        jobAdapter.registerHolderCallBack(0, new HomeJobAdVH.AdCallback() {

            @Override
            public int getAdWidth() {
                return adWidth;
            }

            @Override
            public ItemNotifyListener getNotifyListener() {
                return itemNotifyListener;
            }
        });
        jobAdapter.registerHolderCallBack(1, new HolderCallback() {
            @Override
            public boolean isSignOpen() {
                return signOpen;
            }

            @Override
            public void itemView(@NonNull View view, int position) {
                // Each job row gets the fixed padding, zero margins and the list background.
                view.setPadding(paddingLeft, paddingTop, paddingRight, 0);
                RecyclerView.LayoutParams marginLayoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                marginLayoutParams.setMargins(0, 0, 0, 0);
                view.setBackgroundResource(R.drawable.shape_home_job_item_bg_type5);
            }


            @Override
            public TraceData getSignTrackData() {
                // Example: the third tab (selectedPos 2) gives first position 5003; the second
                // position is 1003 for sign and 1001 for item tracking. A new TraceData is made
                // and kept in a field on each call.
                signTraceData = new TraceData();
                signTraceData.setPositionFir(selectedPos + 5001);
                signTraceData.setPositionSec(1003);
                return signTraceData;
            }

            @Override
            public TraceData getTrackData() {
                trackTraceData = new TraceData();
                trackTraceData.setPositionFir(selectedPos + 5001);
                trackTraceData.setPositionSec(1001);
                return trackTraceData;
            }

            @Override
            public void onSignClick(@Nullable WorkEntity workEntity, @Nullable CommonJobVH jobVH) {
                super.onSignClick(workEntity, jobVH);
                pendingWork = workEntity;
                currentJobVH = jobVH;
                if (LoginHelper.isLogout(getContext())) {
                    Router.newInstance("/login/login").navigation();
                } else {
                    presenter.getBossAccountIdId(String.valueOf(workEntity.getPartJobId()), 230);
                }
            }

            @Nullable
            @Override
            public String getRemark() {
                // Tab ids sent as JSON; moduleId is turned into a string first.
                HashMap<String, Object> map = new HashMap<>();
                map.put("labelId", currentTab.labelId);
                map.put("tabId", currentTab.id);
                map.put("moduleId", String.valueOf(currentTab.moduleId));
                map.put("categoryId", currentTab.categoryId);
                return JSON.toJSONString(map);
            }
        });
        // getIsNewer starts the popup chain through onIsNewer.
        presenter.getIsNewer();
        presenter.performTaoCMD();
        appBarLayout = contentView.findViewById(R.id.appbarLayout);
        cityLayout = contentView.findViewById(R.id.ll_city);
        cityText = contentView.findViewById(R.id.tv_select_city);
        // appBarLayout must be found before initAppBarListener, and the click targets before
        // bindClickListeners.
        updateCityText();
        initAppBarListener();
        bindClickListeners();
    }

    private void loadJobList() {
        // currentTab must already be set, by showTab or a tab click, before this runs.
        presenter.getJob(pageIndex, currentTab.moduleId, currentTab.labelId, callbackToken);
    }

    /**
     * Returns one cached listener. On each scroll it asks the provider, and once the provider
     * returns false the listener removes itself and the flag keeps it from being added back.
     */
    private RecyclerView.OnScrollListener getOrCreateScrollListener() {
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (recommendProvider != null) {
                        scrollListenerEnabled = recommendProvider.onJobListStartScroll();
                        if (!scrollListenerEnabled)
                            recyclerView.removeOnScrollListener(scrollListener);
                    }
                }
            };
        }
        return scrollListener;
    }

    private boolean hasLocationPermission() {
        // Checks fine location only.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void initAppBarListener() {
        appBarListener = new AppBarTraceListener() {
            @Override
            public void onOffsetChang(@NotNull AppBarLayout appBarLayout, int offset) {
                super.onOffsetChang(appBarLayout, offset);
                // Work is done only when the offset changes. At 0 the bar is fully expanded and
                // pull-to-refresh is enabled; any negative offset stops the spinner and disables
                // refresh.
                if (currentOffset != offset) {
                    currentOffset = offset;
                    if (offset >= 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(false);
                    }
                    refreshScrollListener();
                }
            }

            @Override
            public void onViewShow(@NotNull List<Integer> showIds) {
                // Ignored while the fragment is not visible. The category list refreshes its
                // adapter unless showRes set the skip flag, and the tile block is told it is
                // shown.
                super.onViewShow(showIds);
                if (!isFragmentVisible()) {
                    return;
                }
                if (showIds.contains(R.id.rvCategory)) {
                    if (resAdapter != null) {
                        if (skipNextVisibleRefresh) {
                            skipNextVisibleRefresh = false;
                        } else {
                            resAdapter.onPageResume();
                        }
                    }
                }
                if (showIds.contains(R.id.hc_tofu)) {
                    tofuContainer.onParentShow();
                }
            }
        };
        screenArea = new Rect(0, ImmersiveUtil.getStatusBarHeight(activity), DensityUtil.getScreenWidths(activity), DensityUtil.getScreenHeights(activity));
        appBarListener.setArea(screenArea);
        appBarLayout.addOnOffsetChangedListener(appBarListener);
    }

    /**
     * Set by showRes and cleared by the next onViewShow that reports the category list.
     */
    private boolean skipNextVisibleRefresh = false;

    private void bindClickListeners() {
        // The city click reuses tabExposeTrace and opens the city picker with request code 1010,
        // which onActivityResult handles.
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                TraceManager.TraceReporter.traceClickEvent(tabExposeTrace);
                CityRouter.routeToSelectCity(activity, 1010);
            }
        });
        resAdapter.registerHolderCallBack(new NewResVHType2.HolderCallBack() {
            @Override
            public int getItemCount() {
                return resList.size();
            }
        });
        searchView.setOnClickListener(v -> {
            TraceManager.TraceReporter.traceClickEvent(searchClickTrace);
            // The hint currently shown is passed to search as searchWord.
            Router.newInstance("/jobs/search").withString("searchWord", searchSwitchLayout.getSearchText()).navigation(v.getContext());
        });

        tabAdapter.registerHolderCallBack(new HomeLabelTabVH.TabCallback() {
            @Override
            public void onItemClick(TabItemConfig tabItemConfig, int position) {
                // Paging is reset and the first page requested, then the old and new rows are
                // redrawn. Example: from tab 0 to tab 3, rows 0 and 3 are redrawn and
                // lastSelectedPos becomes 3; clicking the same tab reloads page 1 and redraws that
                // row twice.
                currentTab = tabItemConfig;
                pageIndex = 1;
                callbackToken = null;
                loadJobList();
                selectedPos = position;
                tabAdapter.notifyItemChanged(lastSelectedPos);
                tabAdapter.notifyItemChanged(position);
                lastSelectedPos = position;
            }

            @Override
            public int selectPos() {
                return selectedPos;
            }

            @Override
            public String getPageArgs() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("labelId", currentTab.labelId);
                map.put("tabId", currentTab.id);
                map.put("moduleId", String.valueOf(currentTab.moduleId));
                map.put("categoryId", currentTab.categoryId);
                return JSON.toJSONString(map);
            }
        });
    }

    private void maybeShowRecommendJobDialog() {
        // Skipped once the dialog was shown today. The provider is looked up by path only once,
        // and a null lookup is tried again on the next onCreateView.
        if (SPUtil.isShowRecommendJobDialogToday(getContext())) return;
        if (recommendProvider == null) {
            recommendProvider = (IRecommendJobProvider) ARouter.getInstance()
                    .build("/job/recommend_job_dialog").navigation();
            if (recommendProvider != null) {
                recommendProvider.initDialog(getActivity(), getChildFragmentManager());
                recommendProvider.setTrackPosition(1009L, 1010L);
            }
        }
    }

    @Override
    public void showRecommendJob(List<WorkEntity> jobs) {
        // The popup is shown only when it is not already showing and jobs is non-null, but the
        // shown flag is saved in every case.
        if (!recommendTaskPopup.isShowing()) {
            if (jobs != null) {
                recommendTaskPopup.updateContent();
                recommendTaskPopup.updateList(jobs);
                recommendTaskPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
            }
        }
        SPUtil.setRecommendJobShowed(getContext(), true);
    }


    @Override
    public void showActivityPop(List<JumpEntity> jumps) {
        if (CollectionUtil.isEmpty(jumps)) {
            requestRecommendJob();
            return;
        }
        JumpEntity jumpEntity = jumps.get(0);
        if (refreshLayout == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!StringUtil.isEmpty(jumpEntity.image)) {
            // The popup appears only after its image has loaded, and today's date is stored only
            // then, so a failed load leaves the popup eligible again today.
            ImageLoaderHelper.getLoader().preLoadImage(activity, jumpEntity.image, new ImageLoadCallback() {
                @Override
                public void onResourceReady(Bitmap resource) {
                    new ActivityPopup(activity, jumpEntity).showAtLocation(rootView, Gravity.TOP, 0, 0);
                    Date curDate = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String dateStr = simpleDateFormat.format(curDate);
                    SPUtil.setStringPopupValue(activity, popupTimeKey, dateStr);
                }
            });
        } else {
            requestRecommendJob();
        }
    }

    private void requestRecommendJob() {
        presenter.performRecommendJob();
    }

    @Override
    public void setSearches(List<HintDefaultEntity> entities) {
        // Applies the hint text color before the hints.
        searchSwitchLayout.setTextColors(ContextCompat.getColor(activity, R.color.c_a8adb6));
        searchSwitchLayout.setSearches(entities);
    }

    public void checkActivityPopupWindow() {
        //判断是否弹框过
        Date curDate = new Date();
        // The format is day-level, so any two times on the same local day give equal strings.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = simpleDateFormat.format(curDate);
        String tempData = SPUtil.getStringPopupValue(activity, popupTimeKey, null);
        if (tempData != null && tempData.equals(dateStr)) {
            requestRecommendJob();
        } else {
            presenter.getActivityPopStatus();
        }
    }

    private void checkActivityPopup() {
        //判断是否弹框过
        Date curDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = simpleDateFormat.format(curDate);
        String tempData = SPUtil.getStringPopupValue(activity, popupTimeKey, null);
        if (tempData != null && tempData.equals(dateStr)) {
            requestRecommendJob();
        } else {
            presenter.getActivityPopStatus();
        }
    }

    private void checkCashSubsidy() {
        // With no context the subsidy request is made, since only a hidden config skips it.
        if (getContext() != null && AdConfigUtil.isHidden(getContext(), 56)) {
            checkActivityPopup();
        } else {
            presenter.getCashSubsidyInfo();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        resEnabled = !AdConfigUtil.isHidden(getContext(), 53);
        signOpen = !AdConfigUtil.isHidden(getContext(), 63);
        if (signOpen) {
            confirmSignPopConfig = AdConfigUtil.getConfirmSignPop(getContext());
        }
        // Example: 1080 px at density 3 is 360 dp, and 360 * 59 / 75 = 283 with integer division.
        adWidth = DensityUtil.px2dp(activity, DensityUtil.getScreenWidth(activity)) * 59 / 75;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept, so inflation, presenter construction and initView happen once
        // even if the view is requested again. The dialog lookup and page id run on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_at_home_type5, container, false);
            // initView calls presenter, so JobPresenter is constructed before it.
            new JobPresenter(this);
            initView(rootView);
        }
        maybeShowRecommendJobDialog();
        ViewClickTracker.pageId = 1030L;
        return rootView;
    }

    private void subscribeAbTestEvent() {
        // Subscribes only when there is no live subscription. An event with no context attached is
        // deferred through pendingAbTest.
        if (subscription == null || subscription.isDisposed()) {
            subscription = EventBusHelper.getInstance().toObservable(this, ImUpdateEvent.class)
                    .subscribe(new Consumer<Object>() {

                        @Override
                        public void accept(Object event) throws Exception {
                            if (event instanceof ImUpdateEvent) {
                                if (getContext() == null) {
                                    pendingAbTest = true;
                                } else {
                                    pendingAbTest = false;
                                    UserSessionUtil.getAbTest(getContext());
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to child fragments as well.
        for (Fragment childFragment : getChildFragmentManager().getFragments()) {
            if (childFragment != null) {
                childFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Result 103 carries the detail, apply id and response. The row is marked signed only when
        // the request code is also 230, and then the pay popup opens.
        if (resultCode == 103 && null != data) {
            WorkDetailEntity workDetailEntity = (WorkDetailEntity) data.getSerializableExtra("detail");
            String applyId = data.getStringExtra("jobApplyId");
            applyResponse = (ApplyResponseEntity) data.getSerializableExtra("applyResponse");
            onSignSuccess(requestCode);
            showPayDialog(workDetailEntity, applyId, applyResponse);
        }

        // The city picker returning OK reloads home info and the city label.
        if (resultCode == Activity.RESULT_OK && requestCode == 1010) {
            requestHomeInfo();
            updateCityText();
        } else if (requestCode == 230 && resultCode == 102) {
            onSignSuccess(requestCode);
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads home info, which reloads the tabs and through showTab the first
        // job page.
        if (presenter != null) {
            requestHomeInfo();
        }
    }

    private void requestHomeInfo() {
        presenter.performHomeInfo();
    }

    @Override
    public void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity cashSubsidyInfoEntity) {
        // Only a subsidy marked active is handled here, and a finishing activity ends the chain.
        // The entity is posted sticky so later subscribers still receive it.
        if (cashSubsidyInfoEntity != null && cashSubsidyInfoEntity.showAct) {
            if (refreshLayout == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            EventBusHelper.getInstance().postSticky(cashSubsidyInfoEntity);
            // The subsidy popup is shown at most once a day and only after its image loads;
            // otherwise the chain moves on to the activity popup.
            if (!SPUtil.getTodayHasShowSubsidyDialog(getContext()) && !StringUtil.isEmpty(cashSubsidyInfoEntity.popUpImg)) {
                ImageLoaderHelper.getLoader().preLoadImage(activity, cashSubsidyInfoEntity.popUpImg, new ImageLoadCallback() {
                    @Override
                    public void onResourceReady(Bitmap resource) {
                        new SubsidyPopup(activity, cashSubsidyInfoEntity.popUpImg).showAtLocation(rootView, Gravity.TOP, 0, 0);
                        SPUtil.setTodayHasShowSubsidyDialog(activity);
                    }
                });
            } else {
                checkActivityPopupWindow();
            }
        } else {
            checkActivityPopupWindow();
        }
    }

    @Override
    public void onGetCashSubsidyInfoFailed() {
        // A failed subsidy request still moves the chain on.
        checkActivityPopupWindow();
    }

    @Override
    public void onIsNewer(NewComer newComer) {
        if (newComer != null && newComer.isNewComer()) {
            if (!SPUtil.getBoolPopupValue(getContext(), "NEWER_WELFARE_DIALOG_TIME", false)
                    && AdConfigUtil.isShow(getContext(), 128)) {
                // Over a finishing activity the popup would not show, so it is not recorded.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
                // Set before showing; the popup's dismiss listener clears it again.
                RecommendJobDialogManager.INSTANCE.setHasJumpToWorkDetailPage(true);
                showNewerWelfarePop(newComer.getSignMoney());
                SPUtil.setBoolPopupValue(getContext(), "NEWER_WELFARE_DIALOG_TIME", true);
            } else {
                checkCashSubsidy();
            }
        } else {
            checkCashSubsidy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reShow();
    }

    /**
     * Both traces are reported as exposures on every resume.
     */
    private void reShow() {
        if (appBarListener != null) {
            appBarListener.onPageResume();
        }
        TraceManager.TraceReporter.traceExposureEvent(tabExposeTrace);
        TraceManager.TraceReporter.traceExposureEvent(searchClickTrace);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops further IM events reaching this fragment.
        if (subscription != null) {
            subscription.dispose();
        }
        if (recommendTaskPopup != null) {
            recommendTaskPopup.dismiss();
        }
    }

    @Override
    public void onSignInProtocol(SignInProtocolEntity result,
                                 WorkDetailEntity workDetailEntity,
                                 String partJobId, int pos) {
        if (result != null && result.getResult() == 2) {
            if (workDetailEntity.getTemplate() != null && !TextUtils.isEmpty(String.valueOf(workDetailEntity.getTemplate().getTemplateId())) &&
                    confirmPopInfoMap != null) {
                confirmPopInfo = confirmPopInfoMap.get(String.valueOf(workDetailEntity.getTemplate().getTemplateId()));
            }
            showJobInfoDialog(submittedPartJobId -> {
                protocolPopup.dismiss();
                presenter.getApplyValidateState(Long.parseLong(submittedPartJobId), pos, workDetailEntity);
                presenter.saveUserProtocol(result.getId());
            }, result, confirmPopInfo, partJobId);
        } else {
            showConfirmPop(workDetailEntity, pos);
        }
    }

    @Override
    public void onSignSuccess(int requestCode) {
        if (requestCode == 230) {
            if (pendingWork != null && currentJobVH != null) {
                pendingWork.setStatus("1");
                currentJobVH.setupBtState(pendingWork);
            }
        }
    }

    private void updateCityText() {
        // The saved city is shown only if the user picked a city or fine location is granted;
        // otherwise, or when the name is empty, a placeholder is shown.
        String currentCity = DBUtil.getCityName(activity);
        if (SPUtil.getCityChanged(activity) || hasLocationPermission()) {
            if (TextUtils.isEmpty(currentCity)) {
                cityText.setText("选择城市");
            } else {
                cityText.setText(currentCity);
            }
        } else {
            cityText.setText("选择城市");
        }
    }

    /**
     * This always passes the one cached listener instance, so removal matches by identity the same
     * object that was added. It is removed before it is added, so the list holds it at most once.
     */
    private void refreshScrollListener() {
        jobRecyclerView.removeOnScrollListener(getOrCreateScrollListener());
        // Once the provider has turned the flag off, each offset change only removes the listener,
        // so scrolling no longer reaches the provider.
        if (scrollListenerEnabled) {
            jobRecyclerView.addOnScrollListener(getOrCreateScrollListener());
        }
    }

}
