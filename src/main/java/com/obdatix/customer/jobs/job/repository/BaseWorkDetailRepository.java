/*
 * Each method builds its form parameters, creates the JobApi service, applies the envelopes
 * transformer and subscribes the caller's observer, so results arrive only through that observer.
 * The application is held only for the transformer. getApplyValidateState and confirmDelivery both
 * build their job parameters with jobParams, so one jobList gives the same partJobId and
 * partJobIds in the validation and in the sign-up.
 */
package com.obdatix.customer.jobs.job.repository;

import android.app.Application;
import android.util.SparseArray;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.IMAccount;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.net.ApiFactory;

import java.util.HashMap;
import java.util.Map;

import app.jobs.apply.api.JobApi;
import core.shared.http.observer.HttpObserver;
import io.reactivex.ObservableTransformer;
import retrofit2.Response;

/**
 * The sign-up requests of the job pages. jobList holds the ids of the jobs to sign up for. Every
 * envelope reaches the observer's onNext, refusals included, so that the page can tell them
 * apart by code.
 */
public class BaseWorkDetailRepository {

    private final Application application;

    public BaseWorkDetailRepository(Application application) {
        this.application = application;
    }

    public void getApplyValidateState(SparseArray<Object> jobList, HttpObserver<BaseResponse<ApplyResponseParam>> observer) {
        ApiFactory.create(JobApi.class).applyJobAppValidate(jobParams(jobList))
                .compose(envelopes())
                .subscribe(observer);
    }

    /**
     * The two sensors names are for the statistics of the page, not sent.
     */
    public void confirmDelivery(SparseArray<Object> jobList, String sensorsClickName, String sensorsClickWorkType,
                                WorkDetailEntity workDetailEntity, String applySourceType, String applyTypeId,
                                HttpObserver<BaseResponse<ApplyResponseEntity>> observer) {
        // The sign-up sends the same job parameters as the validation, plus the apply source and
        // type.
        Map<String, String> params = jobParams(jobList);
        params.put("applySourceType", applySourceType);
        params.put("applyTypeId", applyTypeId);
        ApiFactory.create(JobApi.class).jobApply(params)
                .compose(envelopes())
                .subscribe(observer);
    }

    public void startP2PSession(Long partJobId, HttpObserver<BaseResponse<IMAccount>> observer) {
        Map<String, String> params = new HashMap<>();
        // A null partJobId becomes the string "null" here rather than throwing.
        params.put("partJobId", String.valueOf(partJobId));
        ApiFactory.create(JobApi.class).getIMAccount(params)
                .compose(envelopes())
                .subscribe(observer);
    }

    /**
     * partJobId is the first job, partJobIds all of them, comma-separated.
     */
    private static Map<String, String> jobParams(SparseArray<Object> jobList) {
        StringBuilder ids = new StringBuilder();
        // A null or empty jobList leaves ids empty. Splitting "" still returns one empty element,
        // so both parameters are then empty strings.
        for (int i = 0; jobList != null && i < jobList.size(); i++) {
            // Values are joined in the SparseArray's ascending key order using their toString, for
            // example values 11 and 22 give "11,22".
            ids.append(i == 0 ? "" : ",").append(jobList.valueAt(i));
        }
        Map<String, String> params = new HashMap<>();
        // The first id only, for example "11" from "11,22".
        params.put("partJobId", ids.toString().split(",")[0]);
        params.put("partJobIds", ids.toString());
        return params;
    }

    private <D extends BaseResponse<?>> ObservableTransformer<Response<D>, D> envelopes() {
        return new DefaultTransformer<Response<D>, D>(application) {
            @Override
            public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                // Only an envelope without a code counts as an error. Any code, refusals included,
                // reaches onNext.
                return code == null;
            }

            @Override
            public boolean isLoginInvalid(Integer code, String msg, Boolean success) {
                // The transformer never treats a response as an expired login, so such codes also
                // reach the observer.
                return false;
            }
        };
    }
}
