/*
 * Loads search results for the stored keyword one page at a time through JobApi.searchJobs,
 * PAGE_SIZE items per request. refresh asks for page 1 and loadMore for the page after the last
 * one that arrived. pageNum only moves when a response arrives, so a failed request leaves it
 * unchanged and the next loadMore asks for the same page. Each arriving page replaces the LiveData
 * value rather than being merged with earlier pages.
 */
package com.obdatix.customer.jobs.job.vm;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvvm.AbsRepositoryViewModel;
import com.obdatix.net.ApiFactory;

import java.util.HashMap;
import java.util.Map;

import app.jobs.apply.api.JobApi;

/**
 * The jobs found for a keyword, page by page: each page that arrives is handed on through
 * getJobsLiveData(), and isFirstPage() tells whether it starts the list.
 */
public class JobSearchResultViewModel extends AbsRepositoryViewModel<JobApi> {

    public static final int PAGE_SIZE = 10;

    private final MutableLiveData<WorkListEntity> jobsLiveData = new MutableLiveData<>();
    /**
     * Read when each request is built, so setKeyword must come before refresh for a new search.
     */
    private String keyword = "";
    /**
     * Number of the last page that arrived; it is 1 before any load.
     */
    private int pageNum = 1;

    public JobSearchResultViewModel(Application application) {
        super(application);
    }

    @Override
    public JobApi initRepository() {
        return ApiFactory.create(JobApi.class);
    }

    public LiveData<WorkListEntity> getJobsLiveData() {
        return jobsLiveData;
    }

    public boolean isFirstPage() {
        // Reflects the last page that arrived: true after a refresh succeeds, false after a
        // loadMore succeeds.
        return pageNum == 1;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        // After pages 1 and 2 arrive, pageNum is 2, so this asks for 3; if that request fails,
        // pageNum stays 2 and the next call asks for 3 again.
        load(pageNum + 1);
    }

    private void load(final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        getRepository().searchJobs(params)
                .compose(new DefaultTransformer<>(getApplication()))
                .subscribe(new ToastObserver<BaseResponse<WorkListEntity>>(getApplication()) {
                    @Override
                    public void onNext(BaseResponse<WorkListEntity> response) {
                        // Set before setValue so that an observer checking isFirstPage sees the
                        // page just delivered.
                        pageNum = page;
                        dismissLoading();
                        jobsLiveData.setValue(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoading();
                    }
                });
    }
}
