/*
 * Loads the home info for the city stored as the user's location and passes it to the view:
 * banners and offer jobs always, then either the tabs or the empty state. The request is bound to
 * the view's lifecycle, and refreshComplete is called when the stream completes.
 */
package com.core.jobs.job.mvp.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.homepage.bean.HomeInfoEntity;
import com.obdatix.customer.jobs.homepage.service.HomeService;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.net.ApiFactory;

import java.util.HashMap;
import java.util.Map;

import app.client.framework.mvp.base.BasePresenter;
import app.contract.WorkTagContract;

/**
 * The home page of the user's city in style "7": its banners and limited-offer jobs, then its
 * tabs.
 */
public class AtHomePresenter extends BasePresenter<WorkTagContract.View> implements WorkTagContract.Presenter {

    public AtHomePresenter(WorkTagContract.View view) {
        super(view);
    }

    @Override
    public void performHomeInfo() {
        Map<String, String> params = new HashMap<>();
        // The city id is read on every call, so a changed location applies at the next load.
        params.put("cityId", String.valueOf(SPUtil.getLocationCityId(mView.getViewActivity())));
        ApiFactory.create(HomeService.class).getHomeInfo(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<HomeInfoEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<HomeInfoEntity> response) {
                        HomeInfoEntity home = response.getData();
                        // Banners and offer jobs are shown even when there are no tabs.
                        mView.showRes(home.banners, home.workTag);
                        // With no tabs, the empty state replaces the tab strip.
                        if (CollectionUtil.isEmpty(home.tabs)) {
                            mView.showEmpty();
                        } else {
                            mView.showTab(home.tabs);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.refreshComplete();
                    }
                });
    }
}
