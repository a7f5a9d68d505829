/*
 * Shows one home-page tab's jobs, fetched from the module API 20 at a time and extended whenever
 * the adapter asks for more. newInstance stores the tab and its position in the arguments, and
 * onCreate reads them back. onCreateView builds the list, picks the row builder (HomeJobDataHelper
 * for position 0, SubJobDataHelper otherwise), attaches any scroll listeners registered earlier
 * and loads page 1. load's observer hands page 1 to showJobList and later pages to
 * showMoreJobList, then tells the adapter whether more can follow. pageNum records the last page
 * that arrived, so the load-more callback asks for the page after it.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.ModuleParams;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.callback.HolderCallback;
import com.obdatix.net.ApiFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.jobs.apply.api.JobApi;
import app.main.common.observer.ResultObserver;
import job.list.data.HomeJobDataHelper;
import job.list.data.SubJobDataHelper;
import ui.page.state.PageLifecycleBinder;

/**
 * A tab of the home page: the jobs of its label in the user's city (its module of the job list),
 * page by page as the list is scrolled to its end; a card opens its job. The first tab's rows are
 * built by HomeJobDataHelper, with the resources the server places among them, the others' by
 * SubJobDataHelper.
 */
public class HomeJobListFragment extends Fragment {

    /**
     * Sent as pageSize with every request.
     */
    public static final int PAGE_SIZE = 20;
    private static final String TAB = "tabItemConfig";
    private static final String INDEX = "tabIndex";

    public TabItemConfig tab;
    public int index;
    public RecyclerView recyclerView;
    public CommonMuliteAdapter adapter;
    public HomeJobDataHelper homeJobDataHelper;
    public SubJobDataHelper subJobDataHelper;
    public int pageNum;
    /**
     * Outlives each view: the LinkedHashSet drops duplicate listeners and keeps insertion order
     * for attaching them to a new RecyclerView.
     */
    private final Set<RecyclerView.OnScrollListener> scrollListeners = new LinkedHashSet<>();
    private PageLifecycleBinder lifecycleBinder;

    /**
     * The arguments survive re-creation, which is why onCreate reads the tab and index from them.
     */
    public static HomeJobListFragment newInstance(TabItemConfig tab, int index) {
        HomeJobListFragment fragment = new HomeJobListFragment();
        Bundle args = new Bundle();
        args.putSerializable(TAB, tab);
        args.putInt(INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tab = (TabItemConfig) requireArguments().getSerializable(TAB);
        index = requireArguments().getInt(INDEX);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        lifecycleBinder = new PageLifecycleBinder();
        recyclerView = (RecyclerView) inflater.inflate(R.layout.home_job_list_fragment, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommonMuliteAdapter(getContext());
        // Exactly one helper is non-null per view, and showJobList and showMoreJobList choose by
        // that.
        if (index == 0) {
            homeJobDataHelper = new HomeJobDataHelper(getContext(), adapter);
        } else {
            subJobDataHelper = new SubJobDataHelper(getContext(), adapter);
        }
        adapter.registerHolderCallBack(HomeJobDataHelper.TYPE_JOB, new HolderCallback() {
            @Override
            public TraceData getTrackData() {
                // The second value follows the tab position, e.g. the tab at index 2 reports 1007.
                return new TraceData(1001, 1005 + index, 0);
            }
        });
        // pageNum only changes when a page arrives, so after a failed request this asks for the
        // same page again.
        adapter.setLoadMoreListener(() -> load(pageNum + 1));
        recyclerView.setAdapter(adapter);
        // Listeners added before the view existed, or kept from a destroyed view, are attached
        // now.
        for (RecyclerView.OnScrollListener listener : scrollListeners) {
            recyclerView.addOnScrollListener(listener);
        }
        load(1);
        return recyclerView;
    }

    /**
     * Told of the list's scrolling, once however often it is added.
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Set.add returns false for a listener already present, so it is never attached twice;
        // with no view yet, it waits in the set for onCreateView.
        if (scrollListeners.add(listener) && recyclerView != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    public void removeScrollListener(RecyclerView.OnScrollListener listener) {
        scrollListeners.remove(listener);
        // The view is null between onDestroyView and the next onCreateView, and then only the set
        // is updated.
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(listener);
        }
    }

    private void load(final int page) {
        Map<String, String> params = new HashMap<>();
        // A tab with no label sends an empty labelIds rather than the text null.
        params.put("labelIds", tab.labelId == null ? "" : tab.labelId);
        params.put("sortRules", "1");
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("actualTownId", String.valueOf(SPUtil.getLocationCityId(getContext())));
        ModuleParams moduleParams = new ModuleParams();
        // The request is keyed by the tab's module id, and onResult reads the response back by the
        // same id.
        moduleParams.addModule(tab.moduleId, params);
        ApiFactory.create(JobApi.class).getModuleInfo(moduleParams.getModuleData())
                .compose(new DefaultTransformer<>(getContext()))
                .compose(lifecycleBinder.bindUntilDestroy())
                .subscribe(new ResultObserver() {
                    @Override
                    public void onResult(SparseArray<ModuleEntry> result) {
                        ModuleEntry entry = result.get(tab.moduleId);
                        // A missing module, or a payload that is not a job list, only ends the
                        // loading state; the rows and pageNum stay as they were.
                        if (entry == null || entry.getMainData() == null || !(entry.getMainData().getData() instanceof WorkListEntity)) {
                            adapter.loadMoreComplete();
                            return;
                        }
                        WorkListEntity jobs = (WorkListEntity) entry.getMainData().getData();
                        // A null result list is treated as an empty page.
                        List<WorkEntity> results = jobs.getResults() == null ? new ArrayList<>() : jobs.getResults();
                        pageNum = page;
                        if (page == 1) {
                            showJobList(results, null);
                        } else {
                            showMoreJobList(results);
                        }
                        // isEnd stops further load-more calls; otherwise the adapter may ask for
                        // pageNum + 1 again.
                        if (jobs.isEnd()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only ends the loading indicator; rows already shown stay.
                        adapter.loadMoreComplete();
                    }
                });
    }

    /**
     * The first page of the tab; with no jobs the list says so.
     */
    public void showJobList(List<WorkEntity> jobs, LocationResources resources) {
        // The empty layout is only set for an empty first page; the empty list still goes to the
        // helper.
        if (jobs.isEmpty()) {
            adapter.setEmptyView(R.layout.home_job_list_empty_type5);
        }
        if (homeJobDataHelper != null) {
            homeJobDataHelper.setDatas(jobs, resources);
        } else {
            subJobDataHelper.setDatas(jobs, false);
        }
    }

    public void showMoreJobList(List<WorkEntity> jobs) {
        // Appends to whichever helper onCreateView built.
        if (homeJobDataHelper != null) {
            homeJobDataHelper.addDatas(jobs);
        } else {
            subJobDataHelper.addDatas(jobs);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onPageResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPagePause();
        }
    }

    @Override
    public void onDestroyView() {
        // This binder is the one load's requests were composed with; the view reference is then
        // dropped, so addOnScrollListener only stores listeners until the next view.
        lifecycleBinder.onPageDestroy();
        recyclerView = null;
        super.onDestroyView();
    }
}
