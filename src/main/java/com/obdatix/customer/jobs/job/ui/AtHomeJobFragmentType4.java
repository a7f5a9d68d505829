/*
 * Runs the "at home" jobs tab: a collapsing header with city selector, rotating search hints,
 * banner, category row and a horizontal hot-job strip, above a ViewPager of job-list tabs. The
 * presenter loads the data, and the results come back through the HomeContract.View callbacks
 * (showRes, showTab, showEmpty, setSearches). A chain of startup popups runs in order: newcomer
 * welfare, then cash subsidy, then the daily activity popup, then recommended jobs. Each step
 * hands off to the next only when it shows nothing. An AppBarTraceListener follows the header's
 * scroll offset to switch pull-to-refresh, banner autoplay and exposure tracking, and it attaches
 * a scroll listener that lets the recommend-job provider react to list scrolling.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.obdatix.common.config.AdConfigUtil;
import app.main.common.city.route.CityRouter;
import com.obdatix.common.trace.report.TraceManager;
import com.obdatix.common.util.CollectionUtil;
import app.client.common.util.DensityUtil;
import com.obdatix.common.util.ImmersiveUtil;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.common.util.StringUtil;
import app.main.common.util.UiDelayHelper;
import com.core.common.widget.container.HorizontalContainerAdapter;
import app.contract.HomeContract;
import app.main.jobs.job.home.popup.ActivityPopup;
import app.main.jobs.job.home.popup.SubsidyPopup;
import shared.base.jobs.home.module.presenter.AtHomeJobPresenter;
import app.main.jobs.job.base.page.callback.PageCallback;
import com.obdatix.customer.login.util.UserSessionUtil;
import app.main.event.im.ImUpdateEvent;
import lib.app.router.core.api.jump.PushJumpHelper;
import com.obdatix.navigation.router.core.api.Router;
import com.support.track.auto.point.click.ViewClickTracker;
import app.lib.bus.EventBusHelper;
import app.lib.image.ImageLoaderHelper;
import app.lib.image.ImageLoadCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.google.android.material.appbar.AppBarLayout;
import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.commonwidget.scrollcontainer.HorizontalContainer;
import com.obdatix.common.component.QTabLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.dataengine.listener.AppBarTraceListener;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.fragment.BaseFragmentPagerAdapter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.JumpBannerHelper;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.view.SearchSwitchLayout;
import com.obdatix.common.view.SlideSwipeRefreshLayout;
import com.obdatix.common.view.TabTextView;
import com.obdatix.common.view.convenientbanner.ConvenientBanner;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.popwindow.RecommendTaskPopupWindow;
import com.obdatix.customer.jobs.job.component.PhoneProtocolPopupWindow;
import com.obdatix.customer.jobs.job.dialog.RecommendJobDialogManager;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.NewComer;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.popupwindow.NewerWelfareTipsPop;
import com.obdatix.customer.jobs.job.viewholder.NewResVHType2;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.platform.api.provider.IRecommendJobProvider;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AtHomeJobFragmentType4 extends AbsFragment<HomeContract.Presenter> implements HomeContract.View, SwipeRefreshLayout.OnRefreshListener, PageCallback {
    /**
     * SharedPreferences key that holds the yyyy-MM-dd date on which the activity popup was last
     * shown; checkDailyPopup compares it with today.
     */
    public static String activityDialogTimeKey = "activityDialogTime";
    public TextView cityText;
    public AppBarTraceListener appBarTraceListener;
    public SlideSwipeRefreshLayout refreshLayout;
    public QTabLayout tabLayout;
    public ViewPager viewPager;
    public LinearLayout cityLayout;
    public ConvenientBanner<JumpEntity> topBanner;
    public JumpBannerHelper bannerHelper;
    public RecommendTaskPopupWindow recommendTaskPopup;
    public RecyclerView categoryRecycler;
    public BaseFragmentPagerAdapter pagerAdapter;
    public QtsEmptyView emptyView;
    public TextView titleText;
    public TextView subTitleText;
    public AppBarLayout appBarLayout;
    public HorizontalContainer<JumpEntity> tofuContainer;
    public PhoneProtocolPopupWindow phoneProtocolPopup;
    public CommonSimpleAdapter<JumpEntity> categoryAdapter;
    public List<JumpEntity> categoryList = new ArrayList<>();
    public RecyclerView.OnScrollListener scrollListener;
    /**
     * Stays true until the recommend-job provider reports false from a scroll; after that
     * updateScrollListener stops attaching the scroll listener to tabs.
     */
    public boolean canScroll = true;
    /**
     * Visible area used for exposure checks, from below the status bar to the bottom of the
     * screen; built in setupAppBarListener.
     */
    public Rect screenRect;
    public Paint hotPaint;
    public Rect hotTextBounds;
    public Paint titlePaint;
    public Rect titleTextBounds;
    public boolean categoryEnabled;
    public boolean tofuEnabled;
    public boolean bannerEnabled;
    /**
     * Trace for the city selector; searchTrace below is for the search box. Both are reported on
     * exposure and on click.
     */
    public TraceData homeTrace = new TraceData(1001, 1001, 100);
    public TraceData searchTrace = new TraceData(1001, 1017, 1);
    public View searchView;
    public NewerWelfareTipsPop newerWelfarePop;
    public View rootView;
    public SearchSwitchLayout searchSwitchLayout;
    public List<Fragment> fragments;
    public List<String> tabNames;
    public List<TabItemConfig> tabConfigs;
    /**
     * Set by showRes so the next category exposure is skipped once; the adapter has just received
     * fresh data, so calling onPageResume again would report it twice.
     */
    public boolean dataLoaded = false;
    /**
     * Set when an IM update event arrives while the fragment has no context; onVisibilityChanged
     * then runs the deferred AB-test fetch.
     */
    public boolean abTestPending;

    public Disposable subscription;
    public IRecommendJobProvider recommendJobProvider;
    /**
     * 停留位置记录
     */
    public int offset = -1;
    /**
     * Captured in onCreate and used as the context for popups, preferences and dp conversions
     * throughout.
     */
    public Activity hostActivity;

    /**
     * Shared by the first load, pull-to-refresh, page-resume refresh and the return from city
     * selection.
     */
    private void requestHomeInfo() {
        presenter.performHomeInfo();
    }


    /**
     * Daily gate for the activity popup: the stored date string is compared with today's, so the
     * popup is requested at most once per calendar day in local time.
     */
    private void checkDailyPopup() {
        Date nowDate = new Date();
        // Day granularity matters here: "2024-05-01" stored and "2024-05-01" today means the popup
        // was already shown, so the chain skips straight to recommended jobs.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        String nowDateTime = sd.format(nowDate);
        String time = SPUtil.getStringPopupValue(hostActivity, activityDialogTimeKey, null);
        // 今日已弹过活动弹窗则请求推荐任务，否则请求活动弹窗状态
        if (time == null || !time.equals(nowDateTime)) {
            presenter.getActivityPopStatus();
        } else {
            requestRecommendJob();
        }
    }

    /**
     * Public entry to the daily activity check, called when the subsidy step shows nothing or
     * fails.
     */
    public void checkActivityPopupWindow() {
        checkDailyPopup();
    }

    private void requestRecommendJob() {
        presenter.performRecommendJob();
    }


    /**
     * 获取滑动监听
     */
    private RecyclerView.OnScrollListener getScrollListener() {
        // Created once and cached so that addOnScrollListener and removeOnScrollListener always
        // receive the same object; a new instance could not be removed.
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (recommendJobProvider != null) {
                        // The provider decides whether scroll tracking should go on; a false
                        // result ends it for good, because canScroll is never set back to true.
                        canScroll = recommendJobProvider.onJobListStartScroll();
                        if (!canScroll) {
                            // Detaches itself from the list that scrolled; the canScroll check in
                            // updateScrollListener stops it from being attached again.
                            recyclerView.removeOnScrollListener(scrollListener);
                        }
                    }
                }
            };
        }
        return scrollListener;
    }

    /**
     * Checks fine location only; updateCityName uses it to decide whether a stored city name can
     * be shown.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Must run after cityLayout, searchView, appBarLayout and refreshLayout are found, because it
     * registers those views and uses them in its callbacks.
     */
    private void setupAppBarListener() {
        appBarTraceListener = new AppBarTraceListener() {

            @Override
            public void onOffsetChang(@NonNull AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChang(appBarLayout, verticalOffset);
                // Repeated offsets are ignored. Because the field starts at -1, the first report
                // of 0 (header fully expanded) is still handled.
                if (offset == verticalOffset) {
                    return;
                } else {
                    offset = verticalOffset;
                }
                // Pull-to-refresh works only when the header is fully expanded (offset 0). Any
                // upward scroll gives a negative offset, which also stops a refresh already in
                // progress.
                if (offset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(false);
                }
                if (bannerHelper != null) {
                    // Banner autoplay stays on while any part of it is on screen. For example, a
                    // banner bottom of 300 with offset -250 gives 50 > 0, so it is still visible;
                    // offset -300 hides it.
                    bannerHelper.setBannerVisible((topBanner.getBottom() + offset) > 0);
                }

                // Each header movement re-attaches the scroll listener to the current tab, so a
                // tab picked after the last movement is also covered.
                updateScrollListener();
            }

            @Override
            public void onViewShow(@NonNull List<Integer> list) {
                super.onViewShow(list);
                // Exposure reports are suppressed while the fragment is hidden, for example behind
                // another main tab.
                if (!isFragmentVisible()) {
                    return;
                }
                if (list.contains(R.id.top_res)) {
                    bannerHelper.exposureEvent();
                }

                if (list.contains(R.id.rvCategory) && categoryAdapter != null) {
                    // The first category exposure after showRes only clears the flag; later ones
                    // resume the adapter's item exposure.
                    if (dataLoaded) {
                        dataLoaded = false;
                    } else {
                        categoryAdapter.onPageResume();
                    }
                }
                if (list.contains(R.id.hc_tofu)) {
                    tofuContainer.onParentShow();
                }
                if (list.contains(R.id.ll_city)) {
                    TraceManager
                            .TraceReporter
                            .traceExposureEvent(homeTrace);
                }
                if (list.contains(R.id.cl_search)) {
                    TraceManager
                            .TraceReporter
                            .traceExposureEvent(searchTrace);
                }
            }
        };
        // Width and height come from the screen size, so the rect covers the full screen below the
        // status bar.
        screenRect = new Rect(0, ImmersiveUtil.getStatusBarHeight(hostActivity), DensityUtil.getScreenWidths(hostActivity), DensityUtil.getScreenHeights(hostActivity));
        appBarTraceListener.setArea(screenRect);
        // Only the city and search views are registered here; the banner, category row and hot-job
        // strip register in showRes once they have data.
        appBarTraceListener.registerView(R.id.ll_city, cityLayout);
        appBarTraceListener.registerView(R.id.cl_search, searchView);
        appBarLayout.addOnOffsetChangedListener(appBarTraceListener);
    }

    /**
     * 滑动时是否可滑动
     */
    private void updateScrollListener() {
        // Once the provider has ended scroll tracking, tabs no longer get the listener.
        if (!canScroll) {
            return;
        }

        int currentTabIndex = viewPager.getCurrentItem();
        // Guards against a pager index beyond the fragment list, such as while showTab is
        // rebuilding it, and against non-job-list tabs.
        if (currentTabIndex < fragments.size() && fragments.get(currentTabIndex) instanceof HomeJobListFragment) {
            HomeJobListFragment tabFragment = (HomeJobListFragment) fragments.get(currentTabIndex);
            if (!canScroll) {
                tabFragment.removeScrollListener(getScrollListener());
            } else {
                tabFragment.addOnScrollListener(getScrollListener());
            }
        }
    }


    private void bindListeners() {

        // Opens city selection with request code 1010; onActivityResult reloads the home info and
        // the city label when that code returns RESULT_OK.
        cityLayout.setOnClickListener(v -> {
            ViewClickTracker.onClick(v);
            // 埋点 选择城市点击
            TraceManager
                    .TraceReporter
                    .traceClickEvent(homeTrace);
            CityRouter.routeToSelectCity(hostActivity, 1010);
        });

        // Lets each category view holder read how many items are shown, which is capped at 5 in
        // showRes.
        categoryAdapter.registerHolderCallBack(new NewResVHType2.HolderCallBack() {
            @Override
            public int getItemCount() {
                return categoryList.size();
            }

        });

        searchView.setOnClickListener(v -> {
            TraceManager
                    .TraceReporter
                    .traceClickEvent(searchTrace);
            // Passes the hint currently shown in the rotating search box to the search page as its
            // initial word.
            Router.newInstance("/jobs/search")
                    .withString("searchWord", searchSwitchLayout.getSearchText())
                    .navigation(v.getContext());
        });
    }

    @Override
    public void showActivityPop(List<JumpEntity> activityList) {
        // Activity popup step: an empty list or an entry with no image falls through to the
        // recommended-job step; only the first entry is used.
        if (CollectionUtil.isEmpty(activityList)) {
            requestRecommendJob();
        } else {
            JumpEntity entity = activityList.get(0);
            // If the activity is finishing or destroyed, the chain stops here without requesting
            // recommended jobs.
            if (refreshLayout == null || hostActivity == null
                    || hostActivity.isFinishing()
                    || hostActivity.isDestroyed()) {
                return;
            }
            if (StringUtil.isEmpty(entity.image)) {
                requestRecommendJob();
            } else {
                // The image is preloaded so the popup appears fully drawn. Today's date is stored
                // only after it is shown, so a failed load leaves the daily gate open for the next
                // check.
                ImageLoaderHelper.getLoader().preLoadImage(hostActivity, entity.image, new ImageLoadCallback() {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        new ActivityPopup(hostActivity, entity).showAtLocation(rootView, Gravity.TOP, 0, 0);
                        Date nowDate = new Date();
                        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
                        String nowDateTime = sd.format(nowDate);
                        SPUtil.setStringPopupValue(hostActivity, activityDialogTimeKey, nowDateTime);
                    }
                });
            }
        }
    }

    @Override
    public void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity item) {
        // No subsidy data, or showAct false, passes control to the daily activity check.
        if (item == null || !item.showAct) {
            checkActivityPopupWindow();
            return;
        }
        if (refreshLayout == null || hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
            return;
        }
        // Posted sticky so subscribers that register later still receive the subsidy info; this
        // happens whether or not the popup is shown.
        EventBusHelper.getInstance().postSticky(item);
        // The subsidy popup is limited to once a day and needs an image; otherwise the chain moves
        // on to the activity check. If the popup is shown, the chain ends there.
        if (!SPUtil.getTodayHasShowSubsidyDialog(getContext()) && !StringUtil.isEmpty(item.popUpImg)) {
            ImageLoaderHelper.getLoader().preLoadImage(hostActivity, item.popUpImg, new ImageLoadCallback() {
                @Override
                public void onResourceReady(Bitmap bitmap) {
                    new SubsidyPopup(hostActivity, item.popUpImg).showAtLocation(rootView, Gravity.TOP, 0, 0);
                    SPUtil.setTodayHasShowSubsidyDialog(hostActivity);
                }
            });
        } else {
            checkActivityPopupWindow();
        }
    }

    private void loadCashSubsidy() {
        // When config id 56 marks the subsidy hidden, the subsidy request is skipped and the daily
        // activity check runs directly.
        if (getContext()!=null && AdConfigUtil.isHidden(getContext(), 56)) {
            checkDailyPopup();
        } else {
            presenter.getCashSubsidyInfo();
        }
    }

    @Override
    public void onGetCashSubsidyInfoFailed() {
        checkActivityPopupWindow();
    }

    @Override
    public void showRecommendJob(List<WorkEntity> workEntityList) {
        // The list is shown only if the popup is not already open and data exists, yet the shown
        // flag is stored in every case, so a null list also counts as shown.
        if (!recommendTaskPopup.isShowing() && workEntityList != null) {
            recommendTaskPopup.updateContent();
            recommendTaskPopup.updateList(workEntityList);
            recommendTaskPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
        }
        // 标记弹屏推荐任务弹窗已经出现
        SPUtil.setRecommendJobShowed(getContext(), true);
    }

    @Override
    public void onIsNewer(NewComer item) {
        // First step of the startup popup chain, reached from presenter.getIsNewer in initView.
        // Users who are not newcomers go straight to the subsidy step.
        if (item == null || !item.isNewComer()) {
            loadCashSubsidy();
            return;
        }
        // The welfare popup is shown once per install, tracked by a stored boolean, and only when
        // config id 128 allows it; otherwise the chain continues with the subsidy step.
        if (SPUtil.getBoolPopupValue(getContext(), "NEWER_WELFARE_DIALOG_TIME", false) ||
                !AdConfigUtil.isShow(getContext(), 128)) {
            loadCashSubsidy();
            return;
        }
        // Over a finishing activity the popup would not show, so it is not recorded.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // Marks that a popup is up so the recommend-job dialog manager holds back; the welfare
        // popup's dismiss listener clears the flag.
        RecommendJobDialogManager.INSTANCE.setHasJumpToWorkDetailPage(true);
        showNewerWelfarePop(item.getSignMoney());
        // Stored after the show call, so a popup that showActivity's own guard skipped is still
        // recorded.
        SPUtil.setBoolPopupValue(getContext(), "NEWER_WELFARE_DIALOG_TIME", true);
    }

    @Override
    public void setSearches(List<HintDefaultEntity> data) {
        // Sets the hint color before handing over the hints so the rotating entries use it.
        searchSwitchLayout.setTextColors(ContextCompat.getColor(hostActivity,
                R.color.c_a8adb6));
        searchSwitchLayout.setSearches(data);
    }

    private void initRecommendJobDialog() {
        // Does nothing if the recommend-job dialog was already shown today. The provider is
        // fetched only once, so repeated onCreateView calls do not call initDialog again.
        if (SPUtil.isShowRecommendJobDialogToday(getContext())) {
            return;
        }
        if (recommendJobProvider == null) {
            // Looked up by router path; the result can be null, in which case every later
            // recommendJobProvider use is skipped.
            recommendJobProvider = (IRecommendJobProvider) ARouter.getInstance().build("/job/recommend_job_dialog").navigation();
            if (recommendJobProvider != null) {
                recommendJobProvider.initDialog(getActivity(), getChildFragmentManager());
                recommendJobProvider.setTrackPosition(1009L, 1010L);
            }
        }
    }


    @Override
    public void showRes(List<JumpEntity> jumpEntities, List<JumpEntity> hotJobs, List<JumpEntity> categories) {
        // Each header module is shown only if its config flag from onCreate is on and its list is
        // non-empty; otherwise it is hidden. Visible modules are registered for exposure tracking.
        if (bannerEnabled && CollectionUtil.isNotEmpty(jumpEntities)) {
            topBanner.setVisibility(View.VISIBLE);
            bannerHelper.setDatas(jumpEntities);

            appBarTraceListener.registerView(R.id.top_res, topBanner);
        } else {
            topBanner.setVisibility(View.GONE);
        }

        if (categoryEnabled && !CollectionUtil.isEmpty(categories)) {
            categoryList.clear();
            categoryList.addAll(categories);

            // Keeps at most the first 5 categories. subList returns a view over the trimmed list,
            // and the next showRes clears and refills that view.
            if (categoryList.size() > 5) {
                categoryList = categoryList.subList(0, 5);
            }
            categoryAdapter.setDatas(categoryList);
            categoryRecycler.setVisibility(View.VISIBLE);
            appBarTraceListener.registerView(R.id.rvCategory, categoryRecycler);

        } else {
            categoryRecycler.setVisibility(View.GONE);
        }

        if (tofuEnabled && !CollectionUtil.isEmpty(hotJobs)) {
            // Hot-job strip with fixed 80dp tiles; click and exposure traces use the tile position
            // as their index.
            tofuContainer.setAdapter(new HorizontalContainerAdapter<JumpEntity>(hotJobs) {
                @Nullable
                @Override
                public LinearLayout.LayoutParams getParams(int position) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(hostActivity, 80), DensityUtil.dp2px(hostActivity, 80));

                    // Without a banner the strip is the only content in its row, so the outer
                    // tiles get 16dp edge margins. With 4 tiles: tile 0 gets left 16 and right 8,
                    // tiles 1 and 2 get right 8, tile 3 gets right 16. A single tile takes the
                    // position 0 branch.
                    if (topBanner.getVisibility() == View.GONE) {
                        if (position == 0) {
                            layoutParams.leftMargin = DensityUtil.dp2px(hostActivity, 16);
                            layoutParams.rightMargin = DensityUtil.dp2px(hostActivity, 8);
                        } else if (position == hotJobs.size() - 1) {
                            layoutParams.rightMargin = DensityUtil.dp2px(hostActivity, 16);
                        } else {
                            layoutParams.rightMargin = DensityUtil.dp2px(hostActivity, 8);
                        }
                    } else {
                        layoutParams.rightMargin = DensityUtil.dp2px(hostActivity, 8);
                    }

                    return layoutParams;
                }

                @Override
                public void onItemClick(int position, JumpEntity data) {
                    // The jump runs before the trace is reported; the trace carries the tapped
                    // entity's jump details.
                    TraceData traceData = new TraceData(1001, 1002, position);
                    PushJumpHelper.jump(hostActivity, data);
                    traceData.setJumpTrace(data);
                    TraceManager.TraceReporter.traceClickEvent(traceData);
                }

                @NonNull
                @Override
                public View getView(int position, JumpEntity data) {
                    // Inflated with no parent, so the layout's root must be an ImageView for the
                    // cast to hold.
                    ImageView imageView = (ImageView) LayoutInflater.from(AtHomeJobFragmentType4.this.getContext()).inflate(R.layout.home_tofu_layout, null);
                    ImageLoaderHelper.getLoader().displayRoundCornersImage(imageView, data.image, DensityUtil.dp2px(hostActivity, 12), 0);
                    return imageView;
                }

                @Nullable
                @Override
                public TraceData getTraceData(int position, JumpEntity data) {
                    TraceData traceData = new TraceData(1001, 1002, position);
                    traceData.setJumpTrace(data);
                    return traceData;
                }
            });

            // Without a banner the strip wraps its tiles; beside a banner it takes the space left
            // by its constraints.
            if (topBanner.getVisibility() == View.GONE) {
                ((ConstraintLayout.LayoutParams) tofuContainer.getLayoutParams()).width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            } else {
                ((ConstraintLayout.LayoutParams) tofuContainer.getLayoutParams()).width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            }
            tofuContainer.setVisibility(View.VISIBLE);
            appBarTraceListener.registerView(R.id.hc_tofu, tofuContainer);
        } else {
            tofuContainer.setVisibility(View.GONE);
        }
        // Read by onViewShow so the category row's first exposure after new data is skipped once.
        dataLoaded = true;
        // The 200ms delay lets the newly shown modules lay out before the exposure pass measures
        // what is on screen.
        UiDelayHelper.INSTANCE.uiDelay(200, () -> {
            appBarTraceListener.onPageResume();

        });
    }

    @Override
    public void showTab(List<TabItemConfig> tabItemConfigs) {
        // Showing tabs reverses showEmpty: tabs and pager become visible and the empty view is
        // hidden.
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        FragmentManager fragmentManager = getChildFragmentManager();
        // The old tab fragments are removed from the child manager before new ones are built;
        // executePendingTransactions applies this at once so the new adapter does not find stale
        // fragments.
        if (CollectionUtil.isNotEmpty(fragments)) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        tabNames.clear();
        fragments.clear();
        tabConfigs.clear();

        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();

        // From here on the field refers to the caller's list, and tab i is built from config i
        // with index i.
        this.tabConfigs = tabItemConfigs;
        for (int i = 0; i < tabConfigs.size(); i++) {
            TabItemConfig tabItemConfig = tabConfigs.get(i);
            tabNames.add(tabItemConfig.showName);
            fragments.add(HomeJobListFragment.newInstance(tabItemConfig, i));
        }
        // Rebuilt on each call with the new fragment and name lists; setupWithViewPager then
        // creates one tab per page title.
        pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, tabNames);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        setupTabViews(tabConfigs);
    }

    private void setupTabViews(List<TabItemConfig> tabConfigs) {
        // Builds a custom view for each tab. A tab with a hot tag is made wider so the badge fits
        // beside the title; tabs missing from the layout are skipped.
        for (int i = 0; i < tabNames.size(); i++) {
            String tabName = tabNames.get(i);
            if (tabLayout.getTabAt(i) == null) {
                continue;
            }
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_tab_custom_view_text, null);
            TabTextView tabTextView = view.findViewById(R.id.text1);
            TextView ivRedDot = view.findViewById(R.id.ivRedDot);
            TabItemConfig tabItemConfig = tabConfigs.get(i);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tabTextView.getLayoutParams();
            titlePaint = tabTextView.getPaint();
            // The shared titleTextBounds rect is overwritten for each tab, so only the current
            // tab's measurement is used.
            titlePaint.getTextBounds(tabName, 0, tabName.length(), titleTextBounds);
            // 带hot标签时按标签宽度计算tab宽度
            if (tabItemConfig.hotTag == 1) {
                // At a density where 1dp equals 1px, a "hot" text 18px wide gives a badge of 18 +
                // 8 = 26, above the 25 minimum.
                ivRedDot.setText("hot");
                hotPaint = ivRedDot.getPaint();
                hotPaint.getTextBounds("hot", 0, "hot".length(), hotTextBounds);
                ConstraintLayout.LayoutParams rlp = (ConstraintLayout.LayoutParams) ivRedDot.getLayoutParams();
                rlp.width = hotTextBounds.width() + DensityUtil.dp2px(hostActivity, 8);
                if (rlp.width < DensityUtil.dp2px(hostActivity, 25)) {
                    rlp.width = DensityUtil.dp2px(hostActivity, 25);
                }

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Tab width is the title width plus twice the badge width less 7dp, so the layout
                // stays balanced. With a 40px title and a 26px badge: 40 + (26 - 7) * 2 = 78.
                layoutParams.width = titleTextBounds.width() + (rlp.width - DensityUtil.dp2px(hostActivity, 7)) * 2;

                view.setLayoutParams(layoutParams);

                ivRedDot.setVisibility(View.VISIBLE);
            } else {

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A plain tab is the title width plus 28dp of padding; a 40px title gives 68 at
                // 1dp = 1px.
                layoutParams.width = titleTextBounds.width() + DensityUtil.dp2px(hostActivity, 28);

                view.setLayoutParams(layoutParams);
            }
            // The same top margin and height are used for hot and plain tabs, so titles line up
            // across the row.
            lp.topMargin = DensityUtil.dp2px(hostActivity, 12);
            lp.height = DensityUtil.dp2px(hostActivity, 51);
            tabTextView.setLayoutParams(lp);
            tabTextView.setText(tabName);
            // The TabTextView is passed with the custom view so the tab layout can style that text
            // when the tab is selected.
            tabLayout.getTabAt(i).setCustomView(view, tabTextView);
        }
    }


    @Override
    public void showEmpty() {
        // Shown when there are no tabs; it hides the tab row and pager so only the empty logo
        // remains.
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImage(R.drawable.empty_logo);
    }

    /**
     * Reloads the home info when the page resumes and needs a refresh. The presenter check covers
     * calls made before onCreateView has created it.
     */
    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        if (presenter != null) {
            requestHomeInfo();
        }
    }

    /**
     * Pull-to-refresh reloads only the home info; the popup chain is not run again.
     */
    @Override
    public void onRefresh() {
        if (presenter != null) {
            requestHomeInfo();
        }
    }

    @Override
    public void refreshComplete() {
        // Stops the spinner, including the one started in initView for the first load.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void reShow() {
        // Re-runs the exposure pass on resume; the listener is null until setupAppBarListener has
        // run.
        if (appBarTraceListener != null) {
            appBarTraceListener.onPageResume();
        }
    }

    /**
     * Reads the module flags once here, so config changes take effect only when the fragment is
     * created again.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        // Config ids 52, 53 and 54 control the category row, the hot-job strip and the banner; a
        // hidden id turns its module off in showRes.
        categoryEnabled = !AdConfigUtil.isHidden(getContext(), 52);
        tofuEnabled = !AdConfigUtil.isHidden(getContext(), 53);
        bannerEnabled = !AdConfigUtil.isHidden(getContext(), 54);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to every child fragment, so the job-list tabs receive results that
        // come back to this fragment.
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : childFragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // 1010 is the city-selection request code used by the city click listener.
        if (resultCode == Activity.RESULT_OK && requestCode == 1010) {
            requestHomeInfo();
            updateCityName();
        }
    }

    /**
     * 初始化view
     */
    private void initView(View root) {
        // Subscribes to IM updates before the views are set up, so the subscription is not missed.
        subscribeImUpdate();
        recommendTaskPopup = new RecommendTaskPopupWindow(hostActivity);

        refreshLayout = root.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.qts_ui_theme_color));
        refreshLayout.setOnRefreshListener(this);
        // The spinner starts at once, but the request is posted so it runs after this view setup
        // finishes; refreshComplete stops the spinner.
        refreshLayout.setRefreshing(true);

        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                requestHomeInfo();
            }
        });


        searchSwitchLayout = root.findViewById(R.id.ssl_search);
        emptyView = root.findViewById(R.id.empty);
        categoryRecycler = root.findViewById(R.id.rvCategory);
        categoryAdapter = new CommonSimpleAdapter<>(NewResVHType2.class, hostActivity);

        categoryRecycler.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false));
        categoryRecycler.setAdapter(categoryAdapter);

        tofuContainer = root.findViewById(R.id.hc_tofu);
        searchView = root.findViewById(R.id.cl_search);

        // Starts the newcomer check (onIsNewer), which begins the popup chain, along with
        // performTaoCMD.
        presenter.getIsNewer();
        presenter.performTaoCMD();
        appBarLayout = root.findViewById(R.id.appbarLayout);

        cityLayout = root.findViewById(R.id.ll_city);
        cityText = root.findViewById(R.id.tv_select_city);

        titleText = root.findViewById(R.id.tv_title);
        titleText.setText(hostActivity.getString(R.string.at_home_head_title_type4, hostActivity.getString(R.string.app_short_name)));
        subTitleText = root.findViewById(R.id.tv_sub_title);
        subTitleText.setText(hostActivity.getString(R.string.at_home_head_sub_title_type4));


        topBanner = root.findViewById(R.id.top_res);
        bannerHelper = new JumpBannerHelper(topBanner, new TrackPositionIdEntity(1001, 1001));
        topBanner.setPageIndicator(new int[]{R.drawable.bg_banner_unselect_indicator_type4, R.drawable.bg_banner_select_indicator_type4});

        topBanner.setPageIndicatorPadding(DensityUtil.dp2px(hostActivity, 2), 0, DensityUtil.dp2px(hostActivity, 2), 0);
        topBanner.setPageIndicatorMargin(0, 0, DensityUtil.dp2px(hostActivity, 12), DensityUtil.dp2px(hostActivity, 4));
        topBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.vp_job);
        // The tab lists are created here, once per root view; showTab clears and refills them.
        fragments = new ArrayList<>();
        tabNames = new ArrayList<>();
        tabConfigs = new ArrayList<>();

        // Shared measurement rects reused by every setupTabViews pass to avoid allocating per tab.
        hotTextBounds = new Rect();
        titleTextBounds = new Rect();


        // Order matters: setupAppBarListener needs cityLayout, searchView and appBarLayout, and
        // bindListeners needs categoryAdapter and searchSwitchLayout, all found above.
        updateCityName();
        setupAppBarListener();
        bindListeners();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so inflation, presenter creation and
        // initView run only once; a reused view is returned as is.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_at_home_type4, container, false);
            // The presenter is only constructed here; initView calls presenter methods right
            // after, so the constructor is expected to attach itself to this view.
            new AtHomeJobPresenter(this);
            initView(rootView);
        }
        // Runs on every onCreateView, but its own checks keep the provider from being initialised
        // twice.
        initRecommendJobDialog();
        ViewClickTracker.pageId = 1030;
        return rootView;
    }

    private void updateCityName() {
        String cityName = DBUtil.getCityName(hostActivity);
        // The stored city name appears only if the user changed city or location permission is
        // granted, and the name is non-empty; otherwise the fixed prompt text is shown.
        if ((!SPUtil.getCityChanged(hostActivity) && !hasLocationPermission()) || TextUtils.isEmpty(cityName)) {
            cityText.setText("选择城市");
        } else {
            cityText.setText(cityName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reShow();
    }

    /**
     * Starts the search-hint rotation when visible and stops it when hidden. Hiding also pauses
     * the banner, and the provider is told of each change.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            // Runs the AB-test fetch that an IM event put off while there was no context.
            if (abTestPending && isFragmentVisible() && presenter != null) {
                abTestPending = false;
                UserSessionUtil.getAbTest(getContext());
            }
            if (searchSwitchLayout != null) {
                searchSwitchLayout.startSwitch();
            }
        } else {
            if (searchSwitchLayout != null) {
                searchSwitchLayout.cancelSwitch();
            }
            if (bannerHelper != null) {
                // Only the hidden case sets this; on becoming visible, banner visibility comes
                // back through the app bar offset callback.
                bannerHelper.setBannerVisible(false);
            }
        }

        if(recommendJobProvider != null){
            recommendJobProvider.onPageVisibleChanged(visible);
        }
    }


    private void showNewerWelfarePop(String signMoney) {
        // The popup and its listeners are created once; later calls only render the new amount and
        // show it again.
        if (newerWelfarePop == null) {
            newerWelfarePop = new NewerWelfareTipsPop(getContext());
            newerWelfarePop.setCommitClick(() -> {
                // A logged-out user goes to login; otherwise the main page opens at the stored
                // sign-in tab index.
                if (LoginHelper.isLogout(getContext())) {
                    Router.newInstance("/login/login")
                            .withBoolean("fromNewerWelfareTipsPop", true)
                            .navigation();
                } else {
                    Router.newInstance("/main/mainfragment")
                            .withString("tabIndex", String.valueOf(SPUtil.getSignInTabIndex(getContext())))
                            .navigation();
                }
                return null;
            });
            newerWelfarePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears the flag set in onIsNewer so the recommend-job dialog manager can go
                    // on.
                    RecommendJobDialogManager.INSTANCE.setHasJumpToWorkDetailPage(false);
                }
            });

        }
        newerWelfarePop.render(signMoney);
        // render runs even when the activity is going away; only the show call is guarded.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            newerWelfarePop.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    private void subscribeImUpdate() {
        // Subscribes again only if there is no live subscription, so repeated initView calls
        // cannot stack consumers.
        if (subscription == null || subscription.isDisposed()) {
            subscription = EventBusHelper.getInstance().toObservable(this, ImUpdateEvent.class)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            // With no context the fetch is deferred through abTestPending; with a
                            // context it runs at once and clears any pending flag.
                            if (event instanceof ImUpdateEvent) {
                                if (getContext() == null) {
                                    abTestPending = true;
                                } else {
                                    abTestPending = false;
                                    UserSessionUtil.getAbTest(getContext());
                                }
                            }
                        }
                    });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription is disposed and the recommend popup dismissed in onDestroy, not
        // onDestroyView, because the root view is kept for the fragment's whole life.
        if (subscription != null) {
            subscription.dispose();
        }
        if (recommendTaskPopup != null) {
            recommendTaskPopup.dismiss();
        }
    }

    public void showJobInfoDialog(PhoneProtocolPopupWindow.SubmitClickListener clickListener, SignInProtocolEntity signInProtocolEntity, ConfirmPopInfo confirmPopInfo, String jobEntityId) {
        // The popup is created once; each call hands it this sign-up's submit listener. Null
        // protocol or confirm info keeps the values from the previous call.
        if (phoneProtocolPopup == null) {
            phoneProtocolPopup = new PhoneProtocolPopupWindow(getContext());
        }
        phoneProtocolPopup.setOnSubmitClick(clickListener);
        if (signInProtocolEntity != null) {
            phoneProtocolPopup.setProtocolEntity(signInProtocolEntity);
        }
        if (confirmPopInfo != null) {
            phoneProtocolPopup.setConfirmPopInfo(confirmPopInfo);
        }
        // The job id is set on every call, including a null one.
        phoneProtocolPopup.setPartJobId(jobEntityId);
        phoneProtocolPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

}
