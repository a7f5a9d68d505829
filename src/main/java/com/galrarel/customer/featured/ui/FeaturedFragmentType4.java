/*
 * Shows a paginated two-column staggered list of featured entries, which the presenter loads and
 * returns through setFeaturedList. The page field is shared state: pull-to-refresh and
 * pageResumeNeedRefresh reset it to 1, and each response that is not the last advances it, so the
 * next load-more request fetches the following page. The first page always starts with one fixed
 * header entry, and later pages are appended after it. showProgress and hideProgress drive the
 * refresh spinner, and visibility changes forward resume and pause to the adapter.
 */
package com.galrarel.customer.featured.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.platform.common.BuildConfig;
import com.obdatix.common.util.CollectionUtil;
import app.client.common.util.DensityUtil;
import com.obdatix.common.util.ImmersiveUtil;
import app.platform.common.adapter.listener.OnLoadMoreListener;
import app.client.customer.featured.contract.FeaturedContract4;
import app.client.customer.featured.presenter.FeaturedPresenter4;
import app.client.customer.featured.transform.FeaturedListHelper;

import com.galrarel.customer.featured.R;
import com.galrarel.customer.featured.viewholder.FeatureJobViewHolder;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.BaseList;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.view.SlideSwipeRefreshLayout;
import com.obdatix.lib.base.mvp.AbsFragment;

import java.util.ArrayList;
import java.util.List;

public class FeaturedFragmentType4 extends AbsFragment<FeaturedContract4.Presenter> implements FeaturedContract4.View {

    public View rootView;
    public RecyclerView jobRecycler;
    public CommonMuliteAdapter adapter;
    public int spacing;
    public Activity activity;
    /**
     * One-based number of the next page to request. Only setFeaturedList advances it, and only
     * after a response that is not the last.
     */
    public int page = 1;
    public int pageSize = 20;
    public FeaturedListHelper featuredListHelper;
    public SlideSwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so if the view is recreated the same layout is returned and
        // initView runs once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_featured_type4, container, false);
            initView();
        }
        return rootView;
    }

    private void initView() {
        // presenter is assigned before any listener below can fire. The refresh post,
        // pull-to-refresh and load-more all call through it.
        presenter = new FeaturedPresenter4(this);
        // Top padding equals the status bar height, which keeps the list below the status bar.
        rootView.setPadding(0, ImmersiveUtil.getStatusBarHeight(getContext()), 0, 0);

        jobRecycler = rootView.findViewById(R.id.rv_job);
        // Converted to pixels once and read by the item decoration on every layout pass.
        spacing = DensityUtil.dp2px(activity, 8);

        jobRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        jobRecycler.setHasFixedSize(true);

        jobRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                // Only job items get offsets, so the header entry and other row types sit flush.
                if (holder instanceof FeatureJobViewHolder) {
                    // Left-column items get spacing on both sides and right-column items only on
                    // their right. With 8dp, each outer edge and the gap between the columns are
                    // 8dp: 8 from the left item's right side plus 0 from the right item.
                    if (layoutParams.getSpanIndex() % 2 == 0) {
                        outRect.set(spacing, 0, spacing, spacing);
                    } else {
                        outRect.set(0, 0, spacing, spacing);
                    }
                }
            }
        });
        adapter = new CommonMuliteAdapter(activity);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Uses the page value that setFeaturedList already advanced, so no extra increment
                // is needed here.
                presenter.getFeaturedList(page, pageSize);
            }
        });
        jobRecycler.setAdapter(adapter);
        featuredListHelper = new FeaturedListHelper(activity, adapter);

        refreshLayout = rootView.findViewById(R.id.swipe_root);
        refreshLayout.setColorSchemeResources(R.color.qts_ui_theme_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.getFeaturedList(page, pageSize);
            }
        });
        // Posting defers the first request until the layout is attached, so the spinner is visible
        // while page 1 loads.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                presenter.getFeaturedList(page, pageSize);
            }
        });

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Resume is posted with a delay, while pause runs at once. The rootView check covers
        // visibility calls that arrive before the view exists.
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
        // presenter is still null if the view has never been created, and then no request is made.
        if (presenter != null) {
            page = 1;
            presenter.getFeaturedList(page, pageSize);
        }
    }


    @Override
    public void showErrorFrag(int tag) {

    }

    @Override
    public void setFeaturedList(BaseList<JumpEntity> featuredList) {
        // Fixed header entry shown at the top of the first page
        JumpEntity fakeDataEntity = new JumpEntity();
        // The header image URL depends on the build channel constant.
        if (BuildConfig.CHANNEL_NUM.equals("mainbrand")) {
            fakeDataEntity.image = "https://qiniu-image.mainbrand.example/54F3C4F4-4474-4D65-8DFB-87DE43BEB74A.png";
        } else {
            fakeDataEntity.image = "https://image." + BuildConfig.CHANNEL_NUM + ".com/54F3C4F4-4474-4D65-8DFB-87DE43BEB74A.png";
        }
        fakeDataEntity.jumpKey = "WORK_TAG_NEW";
        fakeDataEntity.param = "[{\"key\":\"labelId\",\"name\":\"标签Id\",\"type\":\"String\",\"value\":\"10023\"},{\"key\":\"labelName\",\"name\":\"标签名\",\"type\":\"String\",\"value\":\"\"},{\"key\":\"jumpUserType\",\"name\":\"用户类型\",\"type\":\"String\",\"value\":\"1\"}]";
        List<JumpEntity> headerDatas = new ArrayList<>();
        headerDatas.add(fakeDataEntity);

        // Non-empty results on page 1 replace the whole list with header plus results, and on
        // later pages they are appended. An empty or null result on page 1 still shows the header
        // alone, while on a later page it leaves the list unchanged.
        if (featuredList != null && CollectionUtil.isNotEmpty(featuredList.getResults())) {
            if (page == 1) {
                featuredListHelper.setDatas(headerDatas, featuredList.getResults());
            } else {
                featuredListHelper.addDatas(featuredList.getResults());
            }
        } else if (page == 1) {
            featuredListHelper.setDatas(headerDatas, null);
        }


        // A null list or a final page ends load-more and leaves page unchanged. Otherwise page
        // advances: a non-final page 1 sets page to 2 for the next load-more call.
        if (featuredList != null && !featuredList.isIsEnd()) {
            adapter.loadMoreComplete();
            page++;
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showProgress() {
        // Each method changes the spinner only when its state differs. The null check covers calls
        // made before initView has run.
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
}
