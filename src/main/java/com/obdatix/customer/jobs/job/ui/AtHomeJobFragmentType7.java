/*
 * Fragment for a home screen that shows a top banner, a horizontal strip of limited job cards and
 * a tabbed pager of job list fragments, all beneath an AppBarLayout with pull-to-refresh.
 * onCreateView inflates the layout once, constructs an AtHomePresenter with this fragment and runs
 * initView, which posts the first home request. The WorkTagContract.View methods showRes, showTab,
 * showEmpty and refreshComplete then render the data and clear the spinner. An AppBarTraceListener
 * follows the app bar offset to gate pull-to-refresh and banner visibility, and it reports
 * exposure of the views registered in showRes. An event-bus subscription to ImUpdateEvent reloads
 * A/B test data, and it defers that reload through needRefresh when no context is attached.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.main.common.util.PrefsHelper;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.StringUtil;
import app.main.common.util.UiDelayHelper;
import app.client.common.util.DensityUtil;
import com.obdatix.common.util.ImmersiveUtil;
import com.obdatix.common.config.AdConfigUtil;
import com.obdatix.common.trace.report.TraceManager;
import com.core.common.widget.container.HorizontalContainerAdapter;
import app.main.jobs.job.base.page.callback.PageCallback;
import app.contract.WorkTagContract;
import com.core.jobs.job.mvp.presenter.AtHomePresenter;
import com.obdatix.customer.login.util.UserSessionUtil;
import app.main.event.im.ImUpdateEvent;
import com.obdatix.navigation.router.core.api.Router;
import app.lib.bus.EventBusHelper;
import com.support.track.auto.point.click.ViewClickTracker;
import lib.kit.image.request.ImageRequestManager;

import com.google.android.material.appbar.AppBarLayout;
import com.obdatix.common.commonwidget.scrollcontainer.HorizontalContainer;
import com.obdatix.common.component.QTabLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.dataengine.listener.AppBarTraceListener;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.fragment.BaseFragmentPagerAdapter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.JumpBannerHelper;
import com.obdatix.common.view.SlideSwipeRefreshLayout;
import com.obdatix.common.view.convenientbanner.ConvenientBanner;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkTagDetailJob;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class AtHomeJobFragmentType7 extends AbsFragment<WorkTagContract.Presenter> implements WorkTagContract.View, SwipeRefreshLayout.OnRefreshListener, PageCallback {
    public SlideSwipeRefreshLayout swipeRefreshLayout;
    public QtsEmptyView emptyView;
    public AppBarLayout appBarLayout;
    public QTabLayout tabLayout;
    public Activity hostActivity;
    public ConvenientBanner<JumpEntity> topBanner;
    public HorizontalContainer<WorkEntity> limitContainer;
    public ViewPager viewPager;
    public View rootView;
    public TextView limitTitle;
    public TextView limitSubTitle;
    public List<Fragment> fragments;
    public List<String> tabTitles;
    public BaseFragmentPagerAdapter pagerAdapter;
    public boolean hideBanner;
    public AppBarTraceListener traceListener;
    public JumpBannerHelper bannerHelper;
    public List<TabItemConfig> tabConfigs;


    /**
     * Set when an ImUpdateEvent arrives while getContext() is null; onVisibilityChanged later
     * fetches the A/B test data and clears the flag.
     */
    public boolean needRefresh;
    /**
     * Subscription created in subscribeAbTestEvent and disposed in onDestroy, so events stop once
     * the fragment is destroyed.
     */
    public Disposable abTestDisposable;

    /**
     * Not created here: setupTabViews assigns each one the Paint of the TextView being measured,
     * so after the loop they point at the last tab's views.
     */
    public Paint hotTagPaint;
    public Paint titlePaint;

    /**
     * Scratch rectangles that getTextBounds overwrites for each tab, which avoids allocating a new
     * Rect per measurement.
     */
    public Rect hotTagTextBounds;
    public Rect titleTextBounds;

    /**
     * Region from the status bar down to the bottom of the screen, across the full width;
     * traceListener receives it through setArea.
     */
    public Rect areaRect;
    /**
     * Last app bar vertical offset handled. It starts at -1, so the first offset reported,
     * including 0 when fully expanded, counts as a change.
     */
    public int scrollOffset = -1;

    /**
     * Runs once per inflated root view; traceListener must exist before the posted request can
     * reach showRes, and initTraceListener is called at the end of this method.
     */
    private void initView(View view) {
        subscribeAbTestEvent();
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.qts_ui_theme_color));
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner shows before any data arrives and stays until refreshComplete turns it off.
        swipeRefreshLayout.setRefreshing(true);
        // post queues the request on the view's message queue, so it runs after initView and
        // onCreateView have returned and every field used by the view callbacks is set.
        swipeRefreshLayout.post(this::requestHomeInfo);

        emptyView = view.findViewById(R.id.empty);
        limitContainer = view.findViewById(R.id.hc_limit);
        limitTitle = view.findViewById(R.id.tv_limit);
        limitSubTitle = view.findViewById(R.id.tv_limit_sub);

        appBarLayout = view.findViewById(R.id.appbarLayout);
        topBanner = view.findViewById(R.id.top_res);
        // The helper wraps topBanner, so the banner must be found first; showRes and the offset
        // listener later go through this helper.
        bannerHelper = new JumpBannerHelper(topBanner, new TrackPositionIdEntity(1001L, 1001L));

        topBanner.setPageIndicator(new int[]{R.drawable.bg_banner_unselect_indicator_type7, R.drawable.bg_banner_select_indicator_type7});
        topBanner.setPageIndicatorPadding(DensityUtil.dp2px(hostActivity, 3), 0, DensityUtil.dp2px(hostActivity, 3), 0);
        topBanner.setPageIndicatorMargin(0, 0, 0, DensityUtil.dp2px(hostActivity, 8));
        topBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);


        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.vp_job);

        // showTab clears fragments and tabTitles and refills them in place rather than replacing
        // them.
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabConfigs = new ArrayList<>();

        hotTagTextBounds = new Rect();
        titleTextBounds = new Rect();


        initTraceListener();
    }

    /**
     * Called from onResume so the trace listener can re-check which registered views are on
     * screen.
     */
    private void reShow() {
        if (traceListener != null) {
            traceListener.onPageResume();
        }
    }

    private void initTraceListener() {
        traceListener = new AppBarTraceListener() {
            @Override
            public void onOffsetChang(@NotNull AppBarLayout layout, int verticalOffset) {
                super.onOffsetChang(layout, verticalOffset);
                // Offset events can repeat the same value; work runs only when the offset actually
                // changes.
                if (scrollOffset != verticalOffset) {
                    scrollOffset = verticalOffset;
                    // An offset of 0 means the app bar is fully expanded, and only then is
                    // pull-to-refresh allowed. Any collapse stops a running spinner and disables
                    // the gesture.
                    if (verticalOffset >= 0) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                    }
                    if (bannerHelper != null) {
                        // The banner counts as visible while its bottom, shifted by the offset,
                        // stays below the top; for example a bottom of 400 with an offset of -450
                        // gives -50, so it is hidden.
                        bannerHelper.setBannerVisible(topBanner.getBottom() + scrollOffset > 0);
                    }
                }
            }

            @Override
            public void onViewShow(@NotNull List<Integer> ids) {
                super.onViewShow(ids);
                // Exposure is skipped while the fragment is not visible, such as when another page
                // covers it.
                if (!isFragmentVisible()) {
                    return;
                }
                // ids holds the view ids that registerView added in showRes, so this branch
                // applies only after banner data has been shown.
                if (ids.contains(R.id.top_res)) {
                    bannerHelper.exposureEvent();
                }
                if (ids.contains(R.id.hc_limit)) {
                    limitContainer.onParentShow();
                }
            }
        };
        // Screen sizes come from hostActivity, which onCreate sets before onCreateView and
        // therefore before this runs.
        areaRect = new Rect(0, ImmersiveUtil.getStatusBarHeight(hostActivity), DensityUtil.getScreenWidths(hostActivity), DensityUtil.getScreenHeights(hostActivity));
        traceListener.setArea(areaRect);
        appBarLayout.addOnOffsetChangedListener(traceListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to every child fragment.
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : childFragments) {
            // getFragments can hold null entries, and those are skipped.
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Delegates loading to the presenter; onRefresh, pageResumeNeedRefresh and the post in
     * initView all go through this method.
     */
    private void requestHomeInfo() {
        presenter.performHomeInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for the many dp conversions, which run on later callbacks.
        hostActivity = getActivity();
        // Read once per fragment instance; showRes then never shows the banner while this is true,
        // whatever data arrives.
        hideBanner = AdConfigUtil.isHidden(getContext(), 54);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives view destruction, so inflation, presenter construction and initView
        // happen only the first time; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_at_home_type7, container, false);
            new AtHomePresenter(this);
            initView(rootView);
        }
        // Set on every call, including reuse of the cached view.
        ViewClickTracker.pageId = 1030L;
        return rootView;
    }

    private void subscribeAbTestEvent() {
        // A live subscription is kept, so repeated calls do not stack duplicate subscribers.
        if (abTestDisposable == null || abTestDisposable.isDisposed()) {
            abTestDisposable = EventBusHelper.getInstance().toObservable(this, ImUpdateEvent.class).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object eventBusMsg) throws Exception {
                    // Filters again by type because the consumer is declared for Object.
                    if (eventBusMsg instanceof ImUpdateEvent) {
                        // With no attached context the A/B test call cannot run yet, so the reload
                        // is marked as pending.
                        if (getContext() == null) {
                            needRefresh = true;
                        } else {
                            needRefresh = false;
                            UserSessionUtil.getAbTest(getContext());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            // The pending reload runs only on becoming visible and while isFragmentVisible()
            // holds; otherwise needRefresh stays set for a later visibility change.
            if (needRefresh && isFragmentVisible()) {
                //事件到达时context为空，可见后补拉abtest
                if (presenter != null) {
                    needRefresh = false;
                    UserSessionUtil.getAbTest(getContext());
                }
            }
        } else {
            // On hiding, the banner is marked invisible; onOffsetChang and the scroll offset
            // cannot update it while the page is off screen.
            if (bannerHelper != null) {
                bannerHelper.setBannerVisible(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reShow();
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        if (presenter != null) {
            requestHomeInfo();
        }
    }

    @Override
    public void onRefresh() {
        // Swipe refresh callback; the spinner that is already showing is cleared by
        // refreshComplete.
        if (presenter != null) {
            requestHomeInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (abTestDisposable != null) {
            abTestDisposable.dispose();
        }
    }

    @Override
    public void showRes(List<JumpEntity> res, WorkTagDetailJob jobData) {
        // The banner appears only when the ad config allows it and the list has items.
        // registerView lets traceListener report the banner's exposure.
        if (!hideBanner && CollectionUtil.isNotEmpty(res)) {
            topBanner.setVisibility(View.VISIBLE);
            bannerHelper.setDatas(res);
            traceListener.registerView(R.id.top_res, topBanner);
        } else {
            topBanner.setVisibility(View.GONE);
        }

        // The limit strip and both titles are hidden when jobData, its job list or its results are
        // null or empty.
        if (jobData == null || jobData.getJobList() == null || !CollectionUtil.isNotEmpty(jobData.getJobList().getResults())) {
            limitTitle.setVisibility(View.GONE);
            limitSubTitle.setVisibility(View.GONE);
            limitContainer.setVisibility(View.GONE);
        } else {
            // A new adapter is built for every result set; the strip is registered for exposure
            // only when it has items.
            limitContainer.setAdapter(new LimitJobAdapter(jobData.getJobList().getResults()));
            limitTitle.setVisibility(View.VISIBLE);
            limitSubTitle.setVisibility(View.VISIBLE);
            limitContainer.setVisibility(View.VISIBLE);
            traceListener.registerView(R.id.hc_limit, limitContainer);
        }
        // The 200 ms delay lets the views that were just shown lay out before the exposure check
        // runs through onPageResume.
        UiDelayHelper.INSTANCE.uiDelay(200L, () -> traceListener.onPageResume());
    }

    @Override
    public void showTab(List<TabItemConfig> tabItemConfigList) {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        FragmentManager fragmentManager = getChildFragmentManager();
        // Old tab fragments are removed, and executePendingTransactions applies the removals right
        // away, before the new adapter attaches to the same child FragmentManager.
        if (CollectionUtil.isNotEmpty(fragments)) {
            FragmentTransaction trans = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                trans.remove(fragment);
            }
            trans.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        tabTitles.clear();
        fragments.clear();
        tabConfigs.clear();
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        // From here tabConfigs refers to the caller's list itself, not to a copy.
        tabConfigs = tabItemConfigList;
        for (int i = 0; i < tabConfigs.size(); i++) {
            TabItemConfig tabItemConfig = tabConfigs.get(i);
            tabTitles.add(tabItemConfig.showName);
            // Each tab gets its config and index; titles, fragments and configs stay
            // index-aligned, and setupTabViews relies on that.
            fragments.add(HomeJobListFragment.newInstance(tabItemConfig, i));

            // Only the first tab's labelId and moduleId are stored, under the "qts_prf"
            // preferences, and each showTab call overwrites them.
            if (i == 0) {
                //第一个labelId
                PrefsHelper.INSTANCE.putString(hostActivity, "qts_prf", "firstLabelId", tabItemConfig.labelId);
                PrefsHelper.INSTANCE.putInt(hostActivity, "qts_prf", "firstModuleId", tabItemConfig.moduleId);
            }
        }
        pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Selection switches the custom title between bold and normal; this needs the TextView
        // that setupTabViews passes to setCustomView.
        tabLayout.addOnTabSelectedListener(new QTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(QTabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomTextView();
                textView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onTabUnselected(QTabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomTextView();
                textView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(QTabLayout.Tab tab) {
            }
        });
        // Must follow setupWithViewPager, because getTabAt returns tabs only after the pager has
        // created them.
        setupTabViews(tabConfigs);
    }

    private void setupTabViews(List<TabItemConfig> tabConfigs) {
        int textMarginTop;
        tabLayout.setIndicatorMarginBottom(DensityUtil.dp2px(hostActivity, 10));
        boolean isShowHot = false;
        // The loop runs over tabTitles, which has the same size as tabConfigs because showTab
        // fills both together.
        for (int i = 0; i < tabTitles.size(); i++) {
            if (tabConfigs.get(i).hotTag == 1) {
                isShowHot = true;
                break;
            }
        }
        if (isShowHot) {
            // If any tab has a hot tag, every title moves down 12dp and the indicator margin drops
            // from 10dp to 4dp, so all tabs keep the same baseline.
            textMarginTop = DensityUtil.dp2px(hostActivity, 12);
            tabLayout.setIndicatorMarginBottom(DensityUtil.dp2px(hostActivity, 4));
        } else {
            textMarginTop = 0;
        }
        for (int i = 0; i < tabTitles.size(); i++) {
            String text = tabTitles.get(i);
            QTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.home_tab_custom_view_text_type2, null);
                tabView.setBackgroundResource(R.color.c_f6f7fb);
                TextView textView = tabView.findViewById(R.id.text1);
                TextView ivRedDot = tabView.findViewById(R.id.ivRedDot);
                TabItemConfig tabItemConfig = tabConfigs.get(i);
                ConstraintLayout.LayoutParams textLP = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
                titlePaint = textView.getPaint();
                // Bounds are measured before the first tab is made bold, so the width calculations
                // use the normal weight.
                titlePaint.getTextBounds(text, 0, text.length(), titleTextBounds);
                // Tab 0 starts bold because it is the initial selection, and onTabSelected does
                // not fire for it.
                if (i == 0) {
                    titlePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                if (tabItemConfig.hotTag == 1) {
                    ivRedDot.setText("hot");
                    hotTagPaint = ivRedDot.getPaint();
                    hotTagPaint.getTextBounds("hot", 0, "hot".length(), hotTagTextBounds);
                    ConstraintLayout.LayoutParams hotTagParams = (ConstraintLayout.LayoutParams) ivRedDot.getLayoutParams();
                    // Tag width is the text width plus 8dp, with a minimum of 25dp. At density 2,
                    // text of 30px gives 46px, which is raised to 50px.
                    hotTagParams.width = hotTagTextBounds.width() + DensityUtil.dp2px(hostActivity, 8);
                    hotTagParams.width = hotTagParams.width < DensityUtil.dp2px(hostActivity, 25) ? DensityUtil.dp2px(hostActivity, 25) : hotTagParams.width;
                    // 标签宽度左右对称留出，保证标题居中
                    ViewGroup.LayoutParams vgLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // With a 60px title, a 50px tag and 7dp = 14px, the width is 60 + (50 - 14) *
                    // 2 = 132px.
                    vgLP.width = titleTextBounds.width() + (hotTagParams.width - DensityUtil.dp2px(hostActivity, 7)) * 2;
                    tabView.setLayoutParams(vgLP);
                    ivRedDot.setVisibility(View.VISIBLE);
                } else {
                    ViewGroup.LayoutParams vgLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Tabs without a tag are the title width plus 28dp, so a 60px title at density
                    // 2 gives 116px.
                    vgLP.width = titleTextBounds.width() + DensityUtil.dp2px(hostActivity, 28);
                    tabView.setLayoutParams(vgLP);
                }
                textLP.topMargin = textMarginTop;
                textView.setLayoutParams(textLP);
                textView.setText(text);
                // Passing textView lets the selection listener get it back through
                // getCustomTextView.
                tab.setCustomView(tabView, textView);
            }
        }
    }

    @Override
    public void showEmpty() {
        // Hides the tabs and pager and shows the empty view; the banner and limit strip are left
        // as they are.
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImage(R.drawable.empty_logo);
    }

    @Override
    public void refreshComplete() {
        // Guarded so it can be called when no refresh is running or before initView has run.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Supplies the cards of the limited-jobs strip: 144dp wide items with a cover, a title, a
     * salary line and optional prices, plus the trace data for exposure and clicks.
     */
    private class LimitJobAdapter extends HorizontalContainerAdapter<WorkEntity> {

        LimitJobAdapter(List<WorkEntity> infos) {
            super(infos);
        }

        @Override
        @Nullable
        public LinearLayout.LayoutParams getParams(int position) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(hostActivity, 144), ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first item gets a 16dp left and 8dp right margin, the last a 16dp right margin,
            // and the rest an 8dp right margin. With a single item the first branch wins, so its
            // right margin is 8dp.
            if (position == 0) {
                lp.leftMargin = DensityUtil.dp2px(hostActivity, 16);
                lp.rightMargin = DensityUtil.dp2px(hostActivity, 8);
            } else if (position == getCount() - 1) {
                lp.rightMargin = DensityUtil.dp2px(hostActivity, 16);
            } else {
                lp.rightMargin = DensityUtil.dp2px(hostActivity, 8);
            }
            return lp;
        }

        @Override
        @NonNull
        public View getView(int position, WorkEntity job) {
            ConstraintLayout inflate = (ConstraintLayout) LayoutInflater.from(AtHomeJobFragmentType7.this.getContext()).inflate(R.layout.limit_job_layout, null);
            // Uses the first picture when one is present and not null, otherwise a bundled default
            // cover; both get a center crop and 12dp rounded corners.
            if (CollectionUtil.isNotEmpty(job.jobPicture) && job.jobPicture.get(0) != null) {
                WorkEntity.ImageType bean = job.jobPicture.get(0);
                ImageRequestManager.with(hostActivity).load(bean.picture)
                        .transforms(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(hostActivity, 12))))
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into((ImageView) inflate.findViewById(R.id.iv_cover));
            } else {
                ImageRequestManager.with(hostActivity).load(R.drawable.edu_work_cover_default)
                        .transforms(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(hostActivity, 12))))
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into((ImageView) inflate.findViewById(R.id.iv_cover));
            }
            // The second title is preferred and replaced by the main title only when it is null or
            // empty.
            if (job.getSecondTitle() == null || job.getSecondTitle().equals("")) {
                ((TextView) inflate.findViewById(R.id.tv_title)).setText(job.getTitle());
            } else {
                ((TextView) inflate.findViewById(R.id.tv_title)).setText(job.getSecondTitle());
            }
            ((TextView) inflate.findViewById(R.id.tv_subtitle)).setText("学成可接" + job.getSalary() + "/单");

            // Without extInfo or payInfo, both price views are hidden.
            if (job.extInfo == null || job.extInfo.payInfo == null) {
                inflate.findViewById(R.id.tv_now_price).setVisibility(View.GONE);
                inflate.findViewById(R.id.tv_old_price).setVisibility(View.GONE);
            } else {
                inflate.findViewById(R.id.tv_now_price).setVisibility(View.VISIBLE);
                inflate.findViewById(R.id.tv_old_price).setVisibility(View.VISIBLE);
                WorkEntity.PayInfo payInfo = job.extInfo.payInfo;
                // For pay jobs the event price is shown with the regular price struck through;
                // otherwise only the regular price is shown and the old-price view is hidden.
                if (payInfo.payJob) {
                    ((TextView) inflate.findViewById(R.id.tv_now_price)).setText(StringUtil.changeKeywordSize("¥" + payInfo.eventPrice, "¥", 9));
                    ((TextView) inflate.findViewById(R.id.tv_old_price)).setText("¥" + payInfo.price);
                    ((TextView) inflate.findViewById(R.id.tv_old_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                            | Paint.ANTI_ALIAS_FLAG);
                } else {
                    ((TextView) inflate.findViewById(R.id.tv_now_price)).setText(StringUtil.changeKeywordSize("¥" + payInfo.price, "¥", 9));
                    inflate.findViewById(R.id.tv_old_price).setVisibility(View.GONE);
                }
            }
            return inflate;
        }

        @Nullable
        @Override
        public TraceData getTraceData(int position, WorkEntity item) {
            // Uses the same ids as onItemClick, so exposure and click events for a position line
            // up.
            TraceData traceData = new TraceData(1001L, 1019L, position);
            traceData.setWorkEntityTrace(item);
            return traceData;
        }

        @Override
        public void onItemClick(int position, WorkEntity job) {
            TraceData traceData = new TraceData(1001L, 1019L, position);
            // Opens the job detail route with the job's partJobId and then reports the click with
            // that job's trace data.
            Router.newInstance("/jobs/workdetail").withLong("partJobId", job.getPartJobId()).navigation();
            traceData.setWorkEntityTrace(job);
            TraceManager.TraceReporter.traceClickEvent(traceData);
        }
    }
}
