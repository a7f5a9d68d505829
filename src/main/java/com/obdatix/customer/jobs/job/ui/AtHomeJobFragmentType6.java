/*
 * Drives a home screen: an app bar with a city picker, rotating search hints and up to five
 * resource entries, above a tabbed pager of job lists, all filled by a presenter that calls back
 * into the view methods here. On first view creation it inflates the layout once. It starts the
 * home-info request behind a pull-to-refresh spinner and, through requestTaoCMD, a popup chain:
 * newcomer tip, else cash-subsidy popup, else the once-a-day activity popup, else the
 * recommended-task popup. App bar offsets toggle pull-to-refresh and hook a scroll listener into
 * the current job list for the recommend-job provider, while exposure tracking watches the city,
 * search and resource views. Dates and flags kept through SPUtil stop popups from repeating on the
 * same day.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.config.AdConfigUtil;
import com.obdatix.common.trace.report.TraceManager;
import app.main.common.city.route.CityRouter;
import com.obdatix.common.util.CollectionUtil;
import app.client.common.util.DensityUtil;
import com.obdatix.common.util.ImmersiveUtil;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.common.util.StringUtil;
import app.main.common.util.UiDelayHelper;
import app.main.jobs.job.base.page.callback.PageCallback;
import app.contract.RecommendHomeContract;
import app.main.jobs.job.home.popup.ActivityPopup;
import app.main.jobs.job.home.popup.SubsidyPopup;
import com.app.customer.jobs.job.presenter.RecommendHomePresenter;
import com.obdatix.customer.login.util.UserSessionUtil;
import app.main.event.im.ImUpdateEvent;
import com.obdatix.navigation.router.core.api.Router;
import app.lib.bus.EventBusHelper;
import app.lib.image.ImageLoadCallback;
import app.lib.image.ImageLoaderHelper;
import com.support.track.auto.point.click.ViewClickTracker;

import com.google.android.material.appbar.AppBarLayout;
import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.component.QTabLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.dataengine.listener.AppBarTraceListener;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.fragment.BaseFragmentPagerAdapter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.view.SearchSwitchLayout;
import com.obdatix.common.view.SlideSwipeRefreshLayout;
import com.obdatix.common.view.TabTextView;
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

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页
 */
public class AtHomeJobFragmentType6 extends AbsFragment<RecommendHomeContract.Presenter> implements RecommendHomeContract.View, SwipeRefreshLayout.OnRefreshListener, PageCallback {
    public SearchSwitchLayout searchSwitchLayout;
    //自定义的下拉刷新
    public SlideSwipeRefreshLayout refreshLayout;
    public QTabLayout tabLayout;
    public TextView subTitleView;
    public QtsEmptyView emptyView;
    public ViewPager viewPager;

    public NewerWelfareTipsPop newerWelfareTipsPop;
    /**
     * Job list pages, index-aligned with tabNames and tabConfigs; showTab clears and rebuilds all
     * three together.
     */
    public List<Fragment> fragments;
    public List<String> tabNames;
    public List<TabItemConfig> tabConfigs;
    public PhoneProtocolPopupWindow protocolPopup;
    public Rect hotBounds, textBounds;  //用于获取文本和热度标签文本宽度，绘制placeHolder
    public Paint hotPaint, textPaint; //用于绘制placeHolder


    public View rootView;
    public RecommendTaskPopupWindow recommendTaskPopup;
    /**
     * Holds the ImUpdateEvent subscription made in subscribeEvents; onDestroy disposes it.
     */
    public Disposable homeInfoDisposable;

    public AppBarLayout appBarLayout;

    public LinearLayout cityLayout;

    //资源位
    public RecyclerView categoryRecycler;
    public View searchView;
    public CommonSimpleAdapter<JumpEntity> categoryAdapter;
    public TextView cityNameView;
    public TextView titleView;
    public AppBarTraceListener appBarTraceListener;
    public Rect areaRect;
    public Activity activity;
    /**
     * Created lazily by getScrollListener so that one and the same instance is added to and
     * removed from the job lists.
     */
    public RecyclerView.OnScrollListener scrollListener;
    /**
     * Stays null when the recommend-job dialog was already shown today or the route yields no
     * provider, so every use checks for null.
     */
    public IRecommendJobProvider recommendJobProvider;
    /**
     * Sentinel -1 is never a real app bar offset, which is zero or negative, so the first offset
     * callback always counts as a change and sets the refresh state.
     */
    public int scrollOffset = -1;
    public TraceData cityTrace = new TraceData(1001L, 1001L, 100L);
    public TraceData searchTrace = new TraceData(1001L, 1017L, 1L);
    public BaseFragmentPagerAdapter pagerAdapter;
    /**
     * Set once in onCreate from ad config id 52; when false, showRes always hides the resource
     * row.
     */
    public boolean showResEnabled;
    /**
     * Turns false once the provider's onJobListStartScroll returns false and is never set back to
     * true; after that updateListScrollListener does nothing.
     */
    public boolean listScrollable = true;
    /**
     * Preference key under which the yyyy-MM-dd day of the last shown activity popup is saved and
     * later compared in checkActivityPopupWindow.
     */
    public static String popupTimeKey = "activityDialogTime";
    /**
     * Set when an ImUpdateEvent arrives while there is no context; the next visible
     * onVisibilityChanged then fetches the AB test and clears it.
     */
    public boolean needAbRefresh;
    /**
     * Set by showRes so that the next onViewShow report with the resource row visible only clears
     * it instead of calling categoryAdapter.onPageResume.
     */
    public boolean resShown = false;
    /**
     * Backing list handed to categoryAdapter and counted by the holder callback; showRes refills
     * it in place and keeps at most five entries.
     */
    public List<JumpEntity> recommendItems = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this.getActivity();
        showResEnabled = !AdConfigUtil.isHidden(getContext(), 52);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and returned again on later calls, so the
        // presenter, listeners and first requests are set up only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_at_home_type6, container, false);
            // Built before initView because initView calls requestTaoCMD, which uses presenter
            // straight away.
            new RecommendHomePresenter(this);
            initView(rootView);
        }
        // Runs on every view creation but only acts while no provider exists and SPUtil says the
        // dialog has not been shown today.
        initRecommendJobDialog();

        // Stores this page's id in ViewClickTracker's static field each time the view is created
        // or returned again.
        ViewClickTracker.pageId = 1030L;

        return rootView;
    }

    private void initRecommendJobDialog() {
        if (!SPUtil.isShowRecommendJobDialogToday(getContext()) && recommendJobProvider == null) {
            // ARouter resolves the route path to a provider object; the cast result is
            // null-checked before use.
            recommendJobProvider = (IRecommendJobProvider) ARouter.getInstance().build("/job/recommend_job_dialog").navigation();
            if (recommendJobProvider != null) {
                recommendJobProvider.initDialog(getActivity(), getChildFragmentManager());
                recommendJobProvider.setTrackPosition(1009L, 1010L);
            }
        }
    }

    private void reShow() {
        if (appBarTraceListener != null) {
            appBarTraceListener.onPageResume();
        }
    }

    private boolean hasLocationPermission() {
        // Checks fine location only, so a coarse-only grant counts as no permission for the city
        // label.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void initView(View rootView) {
        subscribeEvents();

        recommendTaskPopup = new RecommendTaskPopupWindow(activity);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.qts_ui_theme_color));
        refreshLayout.setOnRefreshListener(this);
        // The spinner shows at once, while the request is posted to the view's queue and so runs
        // after initView and onCreateView return; refreshComplete stops the spinner later.
        refreshLayout.setRefreshing(true);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                requestHomeInfo();
            }
        });

        searchSwitchLayout = rootView.findViewById(R.id.ssl_search);
        emptyView = rootView.findViewById(R.id.empty);
        //资源位
        categoryRecycler = rootView.findViewById(R.id.rvCategory);
        categoryAdapter = new CommonSimpleAdapter<>(NewResVHType2.class, activity);
        // Resource entries, bound by NewResVHType2, are laid out in one horizontal row.
        categoryRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        categoryRecycler.setAdapter(categoryAdapter);

        searchView = rootView.findViewById(R.id.cl_search);
        requestTaoCMD();

        appBarLayout = rootView.findViewById(R.id.appbarLayout);
        cityLayout = rootView.findViewById(R.id.ll_city);
        cityNameView = rootView.findViewById(R.id.tv_select_city);
        titleView = rootView.findViewById(R.id.tv_title);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        subTitleView.setText(activity.getString(R.string.at_home_head_sub_title_type6));
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.vp_job);
        fragments = new ArrayList<>();
        tabNames = new ArrayList<>();
        tabConfigs = new ArrayList<>();
        hotBounds = new Rect();
        textBounds = new Rect();
        // These three use cityLayout, searchView, appBarLayout and categoryAdapter, so they must
        // run after all the lookups above.
        refreshCityName();
        initAppBarTrace();
        bindClickListeners();
    }

    private void requestHomeInfo() {
        presenter.performHomeInfo();
    }

    private void requestTaoCMD() {
        presenter.getIsNewer();
        presenter.performTaoCMD();
    }

    private RecyclerView.OnScrollListener getScrollListener() {
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (recommendJobProvider != null) {
                        // The provider decides whether the list keeps reporting scrolls; on false
                        // the listener detaches itself from this list, and listScrollable false
                        // stops updateListScrollListener from attaching it again.
                        listScrollable = recommendJobProvider.onJobListStartScroll();
                        if (!listScrollable) {
                            recyclerView.removeOnScrollListener(scrollListener);
                        }
                    }
                }
            };
        }
        return scrollListener;
    }

    private void initAppBarTrace() {
        appBarTraceListener = new AppBarTraceListener() {
            @Override
            public void onOffsetChang(@NotNull AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChang(appBarLayout, verticalOffset);
                // Only changed offsets are handled; thanks to the -1 start, the first call, offset
                // 0 when the bar is fully open, is processed too.
                if (scrollOffset != verticalOffset) {
                    scrollOffset = verticalOffset;
                    // Offset 0 means the app bar is fully expanded, the only state in which
                    // pull-to-refresh is enabled; any collapse, e.g. offset -40, stops a running
                    // refresh and disables the gesture.
                    if (verticalOffset >= 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(false);
                    }
                    // Each offset change attaches the shared scroll listener to the list on the
                    // current page, unless the provider has already stopped it.
                    updateListScrollListener();
                }

            }

            @Override
            public void onViewShow(@NotNull List<Integer> visibleList) {
                super.onViewShow(visibleList);
                // Exposure reports are dropped while the fragment is not visible.
                if (!isFragmentVisible()) return;
                if (visibleList.contains(R.id.rvCategory) && categoryAdapter != null) {
                    // The first report after showRes only clears resShown; later reports with the
                    // row visible call categoryAdapter.onPageResume.
                    if (resShown) {
                        resShown = false;
                    } else {
                        categoryAdapter.onPageResume();
                    }
                }
                if (visibleList.contains(R.id.ll_city)) {
                    TraceManager.instance.traceExposureEvent(cityTrace);
                }
                if (visibleList.contains(R.id.cl_search)) {
                    TraceManager.instance.traceExposureEvent(searchTrace);
                }
            }
        };
        // Tracking area spans the full screen width, from below the status bar down to the screen
        // bottom.
        areaRect = new Rect(0,
                ImmersiveUtil.getStatusBarHeight(activity),
                DensityUtil.getScreenWidths(activity),
                DensityUtil.getScreenHeights(activity));
        appBarTraceListener.setArea(areaRect);
        // Only the city and search views are registered here; showRes registers the resource row
        // once it has content.
        appBarTraceListener.registerView(R.id.ll_city, cityLayout);
        appBarTraceListener.registerView(R.id.cl_search, searchView);
        appBarLayout.addOnOffsetChangedListener(appBarTraceListener);
    }

    private void bindClickListeners() {
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                TraceManager.instance.traceClickEvent(cityTrace);
                // Request code 1010 is matched in onActivityResult, which then reloads home info
                // and the city label.
                CityRouter.routeToSelectCity(activity, 1010);
            }
        });
        categoryAdapter.registerHolderCallBack(new NewResVHType2.HolderCallBack() {
            @Override
            public int getItemCount() {
                // Gives each resource view holder the current number of entries, which showRes
                // caps at five.
                return recommendItems.size();
            }
        });
        searchView.setOnClickListener(v -> {
            TraceManager.instance.traceClickEvent(searchTrace);
            // The hint currently shown in the switching search bar becomes the initial search
            // word.
            Router.newInstance("/jobs/search").withString("searchWord", searchSwitchLayout.getSearchText()).navigation(v.getContext());
        });
    }

    private void refreshCityName() {
        String currentName = DBUtil.getCityName(activity);
        // The stored name shows only after a manual city change or with fine location granted, and
        // only if non-empty; a saved name with neither condition still shows the placeholder
        // label.
        if (SPUtil.getCityChanged(activity) || hasLocationPermission()) {
            if (TextUtils.isEmpty(currentName)) {
                cityNameView.setText("选择城市");
            } else {
                cityNameView.setText(currentName);
            }
        } else {
            cityNameView.setText("选择城市");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        // Every child fragment receives the result too, whatever the request code or result.
        for (Fragment fragment : childFragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Only successful results act; request code 1010 belongs to the city picker opened from
        // the city label.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1010:
                    requestHomeInfo();
                    refreshCityName();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showTab(List<TabItemConfig> tabConfigList) {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        FragmentManager manager = getChildFragmentManager();
        // Old job list fragments are removed from the child manager and the removal runs at once,
        // so the new adapter starts from a manager without them; commitAllowingStateLoss lets this
        // happen even after state was saved.
        if (CollectionUtil.isNotEmpty(fragments)) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            for (Fragment f : fragments) {
                fragmentTransaction.remove(f);
            }
            fragmentTransaction.commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        tabNames.clear();
        fragments.clear();
        tabConfigs.clear();
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        // The field now refers to the caller's list itself, not a copy.
        tabConfigs = tabConfigList;
        for (int i = 0; i < tabConfigs.size(); i++) {
            TabItemConfig tabItemConfig = tabConfigs.get(i);
            tabNames.add(tabItemConfig.showName);
            // Each page gets its tab config and its index in the tab list.
            fragments.add(HomeJobListFragment.newInstance(tabItemConfig, i));
        }
        pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, tabNames);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Custom tab views are set after setupWithViewPager, which is what creates the tabs read
        // back by getTabAt.
        setupTabViews(tabConfigs);
    }

    private void updateListScrollListener() {
        if (!listScrollable) {
            return;
        }
        int position = viewPager.getCurrentItem();
        // Guards against a current pager item that lies past the rebuilt fragment list, e.g.
        // position 3 with only two tabs.
        if (position < fragments.size()) {
            Fragment currentFragment = fragments.get(position);
            if (currentFragment instanceof HomeJobListFragment) {
                HomeJobListFragment listFragment = (HomeJobListFragment) currentFragment;
                if (!listScrollable) {
                    listFragment.removeScrollListener(getScrollListener());
                } else {
                    listFragment.addOnScrollListener(getScrollListener());
                }
            }
        }
    }

    private void setupTabViews(List<TabItemConfig> configList) {
        for (int i = 0; i < tabNames.size(); i++) {
            String tabName = tabNames.get(i);
            // Missing tabs are skipped; configList must line up index for index with tabNames or
            // the get below fails.
            if (tabLayout.getTabAt(i) != null) {
                int dpWidth = 0;
                View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.home_tab_custom_view_text, null);
                TabTextView textView = tabView.findViewById(R.id.text1);
                TextView hotTag = tabView.findViewById(R.id.ivRedDot);
                TabItemConfig config = configList.get(i);
                ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
                textPaint = textView.getPaint();
                // Measures the title with the text view's own paint so the tab width follows the
                // rendered text; the shared Rect is overwritten for each tab.
                textPaint.getTextBounds(tabName, 0, tabName.length(), textBounds);
                if (config.hotTag == 1) {
                    hotTag.setText("hot");
                    hotPaint = hotTag.getPaint();
                    hotPaint.getTextBounds("hot", 0, 3, hotBounds);
                    ConstraintLayout.LayoutParams hotTagParam = (ConstraintLayout.LayoutParams) hotTag.getLayoutParams();
                    // Hot tag width is its text width plus dp 8, raised to at least dp 25; the tab
                    // is then title width plus twice (tag width minus dp 7). If dp2px gives 8, 25
                    // and 7 px, hot text 20 px and title 60 px yield tag 28 and tab 60 + 2 × 21 =
                    // 102 px.
                    dpWidth = hotTagParam.width = hotBounds.width() + DensityUtil.dp2px(activity, 8);
                    dpWidth = hotTagParam.width = hotTagParam.width < DensityUtil.dp2px(activity, 25) ? DensityUtil.dp2px(activity, 25) : dpWidth;
                    ViewGroup.LayoutParams tabViewLParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tabViewLParam.width = textBounds.width() + (dpWidth - DensityUtil.dp2px(activity, 7)) * 2;
                    tabView.setLayoutParams(tabViewLParam);
                    hotTag.setVisibility(View.VISIBLE);
                } else {
                    ViewGroup.LayoutParams tabViewLParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Plain tabs are title width plus dp 28, e.g. 60 + 28 = 88 px when dp2px(28)
                    // gives 28.
                    dpWidth = tabViewLParam.width = DensityUtil.dp2px(activity, 28);
                    tabViewLParam.width = dpWidth + textBounds.width();
                    tabView.setLayoutParams(tabViewLParam);
                }
                textParams.topMargin = DensityUtil.dp2px(activity, 12);
                // Every tab title gets the same top margin and fixed height, whichever branch set
                // the tab width.
                textParams.height = DensityUtil.dp2px(activity, 51);
                textView.setLayoutParams(textParams);
                textView.setText(tabName);
                tabLayout.getTabAt(i).setCustomView(tabView, textView);
            }
        }
    }

    @Override
    public void setSearches(List<HintDefaultEntity> searchList) {
        searchSwitchLayout.setTextColors(ContextCompat.getColor(activity, R.color.c_a8adb6));
        searchSwitchLayout.setSearches(searchList);
    }

    @Override
    public void showActivityPop(final List<JumpEntity> popInfos) {
        if (!CollectionUtil.isEmpty(popInfos)) {
            // Only the first entry is ever shown.
            final JumpEntity entity = popInfos.get(0);
            // With the activity finishing or destroyed nothing happens, not even the
            // recommended-task fallback.
            if (refreshLayout != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                if (!StringUtil.isEmpty(entity.image)) {
                    // The popup appears only once its image has loaded; the saved yyyy-MM-dd date
                    // then makes checkActivityPopupWindow skip the activity request for the rest
                    // of that day.
                    ImageLoaderHelper.getLoader().preLoadImage(activity, entity.image, new ImageLoadCallback() {
                        @Override
                        public void onResourceReady(Bitmap resource) {
                            new ActivityPopup(activity, entity).showAtLocation(rootView, Gravity.TOP, 0, 0);
                            // 获取当前的时间
                            Date date = new Date();
                            // 当前时间转化成年月日格式
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            // 转化成年月日的格式
                            String dateStr = sdf.format(date);
                            SPUtil.setStringPopupValue(activity, popupTimeKey, dateStr);
                        }

                    });
                } else {
                    // Without an image, or with no entries at all, the chain goes on to the
                    // recommended tasks.
                    requestRecommendJob();
                }
            }
        } else {
            requestRecommendJob();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the ImUpdateEvent subscription and closes the task popup when the fragment is
        // destroyed.
        if (homeInfoDisposable != null) {
            homeInfoDisposable.dispose();
        }
        if (recommendTaskPopup != null) {
            recommendTaskPopup.dismiss();
        }
    }


    @Override
    public void refreshComplete() {
        // Does nothing when no refresh is running or before initView has found the layout.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmpty() {
        // Reverses showTab's visibility changes: tabs and pager hidden, empty view shown with its
        // image.
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImage(R.drawable.empty_logo);
    }

    @Override
    public void onRefresh() {
        // The null check covers refresh calls that arrive before onCreateView has constructed the
        // presenter.
        if (presenter != null) {
            requestHomeInfo();
        }
    }

    @Override
    public void pageResumeNeedRefresh() {
        // Reloads home info each time the base fragment reports that a resumed page needs
        // refreshing.
        super.pageResumeNeedRefresh();
        if (presenter != null) {
            requestHomeInfo();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser) {
            //check abtest
            if (needAbRefresh && isFragmentVisible() && presenter != null) {
                // A refresh left pending by an IM event received without a context runs on the
                // first visible moment.
                needAbRefresh = false;
                UserSessionUtil.getAbTest(getContext());
            }
            if (searchSwitchLayout != null) {
                // Search hints rotate only while the page is visible and are cancelled when it
                // hides.
                searchSwitchLayout.startSwitch();
            }
        } else {
            if (searchSwitchLayout != null) {
                searchSwitchLayout.cancelSwitch();
            }
        }
        if (recommendJobProvider != null) {
            // The provider is told of both showing and hiding.
            recommendJobProvider.onPageVisibleChanged(isVisibleToUser);
        }
    }

    private void subscribeEvents() {
        // Subscribes only when there is no live subscription, so repeat calls do not stack
        // subscribers.
        if (homeInfoDisposable == null || homeInfoDisposable.isDisposed()) {
            homeInfoDisposable = EventBusHelper.getInstance().toObservable(this, ImUpdateEvent.class).
                    subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            if (event instanceof ImUpdateEvent) {
                                // Without a context the AB test fetch is deferred via
                                // needAbRefresh to onVisibilityChanged.
                                if (getContext() == null) {
                                    needAbRefresh = true;
                                } else {
                                    needAbRefresh = false;
                                    UserSessionUtil.getAbTest(getContext());
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void showRes(List<JumpEntity> resEntities) {
        // A null or empty list, or config 52 hiding resources, hides the row, but resShown and the
        // delayed tracking below still run.
        if (!showResEnabled || CollectionUtil.isEmpty(resEntities)) {
            categoryRecycler.setVisibility(View.GONE);
        } else {
            recommendItems.clear();
            recommendItems.addAll(resEntities);
            // Keeps the first five: with eight entries, subList(5, 8) is cleared and five remain.
            if (recommendItems.size() > 5) {
                recommendItems.subList(5, recommendItems.size()).clear();
            }
            categoryAdapter.setDatas(recommendItems);
            categoryRecycler.setVisibility(View.VISIBLE);
            // The row joins exposure tracking only once it has content.
            appBarTraceListener.registerView(R.id.rvCategory, categoryRecycler);
        }
        resShown = true;
        // After 200 ms the tracker's onPageResume runs again for the updated header.
        UiDelayHelper.INSTANCE.uiDelay(200L, () -> appBarTraceListener.onPageResume());
    }

    public void showJobInfoDialog(PhoneProtocolPopupWindow.SubmitClickListener listener,
                                  SignInProtocolEntity protocolEntity,
                                  ConfirmPopInfo popInfo,
                                  String partJobId) {
        // The popup is made once. Each call hands it this sign-up's submit listener.
        if (protocolPopup == null) {
            protocolPopup = new PhoneProtocolPopupWindow(getContext());
        }
        protocolPopup.setOnSubmitClick(listener);
        // A null entity leaves the reused popup with the protocol or confirm info from its
        // previous call.
        if (protocolEntity != null) {
            protocolPopup.setProtocolEntity(protocolEntity);
        }
        if (popInfo != null) {
            protocolPopup.setConfirmPopInfo(popInfo);
        }
        protocolPopup.setPartJobId(partJobId);
        // Shown anchored to the bottom of this fragment's root view.
        protocolPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showRecommendJob(List<WorkEntity> recommendJobs) {
        // Skipped while the popup is already open or the list is null, yet the shown flag is saved
        // in every case.
        if (!recommendTaskPopup.isShowing() && recommendJobs != null) {
            recommendTaskPopup.updateContent();
            recommendTaskPopup.updateList(recommendJobs);
            recommendTaskPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
        }
        SPUtil.setRecommendJobShowed(getContext(), true);
    }

    private void requestRecommendJob() {
        presenter.performRecommendJob();
    }

    private void showNewerWelfareTips(String signMoney) {
        // Built once; the commit action and dismiss listener are attached only at creation.
        if (newerWelfareTipsPop == null) {
            newerWelfareTipsPop = new NewerWelfareTipsPop(getContext());
            newerWelfareTipsPop.setCommitClick(() -> {
                // Logged-out users go to login; others go to the main screen at the tab index
                // saved for sign-in.
                if (LoginHelper.isLogout(getContext())) {
                    Router.newInstance("/login/login").withBoolean("fromNewerWelfareTipsPop", true).navigation();
                } else {
                    Router.newInstance("/main/mainfragment").withString("tabIndex", String.valueOf(SPUtil.getSignInTabIndex(getContext()))).navigation();
                }
                return null;
            });
            newerWelfareTipsPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears the flag that onIsNewer sets before the tip is shown.
                    RecommendJobDialogManager.INSTANCE.setHasJumpToWorkDetailPage(false);
                }
            });
        }
        // Rendered even when the activity is finishing; it is then just not shown.
        newerWelfareTipsPop.render(signMoney);
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            newerWelfareTipsPop.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity cashSubsidyInfoEntity) {
        // A null entity or showAct false skips straight to the activity popup check.
        if (cashSubsidyInfoEntity != null && cashSubsidyInfoEntity.showAct) {
            if (refreshLayout != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // Posted sticky so that subscribers registering later still receive the subsidy
                // data.
                EventBusHelper.getInstance().postSticky(cashSubsidyInfoEntity);

                // At most one subsidy popup a day: once shown today, or with no image, the chain
                // moves on to the activity popup, while showing the subsidy popup ends the chain
                // here.
                if (SPUtil.getTodayHasShowSubsidyDialog(getContext()) || StringUtil.isEmpty(cashSubsidyInfoEntity.popUpImg)) {
                    checkActivityPopupWindow();
                } else {
                    ImageLoaderHelper.getLoader().preLoadImage(activity, cashSubsidyInfoEntity.popUpImg, new ImageLoadCallback() {
                        @Override
                        public void onResourceReady(Bitmap resource) {
                            new SubsidyPopup(activity, cashSubsidyInfoEntity.popUpImg).showAtLocation(rootView, Gravity.TOP, 0, 0);
                            SPUtil.setTodayHasShowSubsidyDialog(activity);
                        }
                    });
                }
            }
        } else {
            checkActivityPopupWindow();
        }
    }

    @Override
    public void onGetCashSubsidyInfoFailed() {
        // A failed subsidy lookup does not stop the chain; it continues to the activity popup
        // check.
        checkActivityPopupWindow();
    }

    @Override
    public void onIsNewer(NewComer newComer) {

        if (newComer != null && newComer.isNewComer()) {
            // The tip needs a new user, the boolean flag not yet set, and config 128 showing;
            // otherwise the subsidy step follows.
            if (!SPUtil.getBoolPopupValue(getContext(), "NEWER_WELFARE_DIALOG_TIME", false) && AdConfigUtil.isShow(getContext(), 128)) {
                // Over a finishing activity the tip would not show, so it is not recorded.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                // Set before showing and cleared again by the tip's dismiss listener.
                RecommendJobDialogManager.INSTANCE.setHasJumpToWorkDetailPage(true);
                showNewerWelfareTips(newComer.getSignMoney());
                // Saved after showing, so these preferences let the tip appear at most once.
                SPUtil.setBoolPopupValue(getContext(), "NEWER_WELFARE_DIALOG_TIME", true);
            } else {
                checkCashSubsidy();
            }
        } else {
            checkCashSubsidy();
        }
    }

    private void checkCashSubsidy() {
        // Config 56 hidden skips the subsidy request; with no context the request is still made.
        if (getContext() != null && AdConfigUtil.isHidden(getContext(), 56)) {
            checkActivityPopupWindow();
        } else {
            presenter.getCashSubsidyInfo();
        }
    }

    public void checkActivityPopupWindow() {

        // 获取当前的时间
        Date date = new Date();
        // 当前时间转化成年月日格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 转化成年月日的格式
        String dateStr = sdf.format(date);

        // 获取上次弹窗时间
        String lastPopupDate = SPUtil.getStringPopupValue(activity, popupTimeKey, null);
        // 若不是今天首次弹窗，则不请求活动弹窗，直接请求推荐任务
        if (lastPopupDate != null && lastPopupDate.equals(dateStr)) {
            requestRecommendJob();
            return;
        }
        // Dates are compared as yyyy-MM-dd strings in the default time zone, so a popup shown late
        // one evening no longer blocks the next calendar day.
        presenter.getActivityPopStatus();
    }
}
