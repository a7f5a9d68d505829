/*
 * Sends fire-and-forget reports through JobApi, each built as a map of string values and checked
 * by DefaultTransformer against the app's success code. The context held here is passed to both
 * the transformer and the observer of each request.
 */
package com.obdatix.common.presenter;

import android.content.Context;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.net.ApiFactory;

import java.util.HashMap;
import java.util.Map;

import app.jobs.apply.api.JobApi;

/**
 * Reports of the user's doings that the pages need no answer to.
 */
public class CommonApiPresenter {

    private final Context context;

    public CommonApiPresenter(Context context) {
        this.context = context;
    }

    /**
     * The user contacted the employer of the sign-up.
     */
    public void uploadUserContacted(String partJobApplyId) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobApplyId", partJobApplyId);
        ApiFactory.create(JobApi.class).uploadUserContacted(params)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new BaseObserver<BaseResponse<Object>>(context) {
                    // Empty, so a success leaves no trace; a failure falls to BaseObserver.
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                    }
                });
    }
}
