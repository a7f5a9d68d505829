/*
 * Requests a job's contact for a given application and contact way, and relays the outcome to a
 * callback: onContact with the response data for each response that arrives, then onComplete when
 * the request completes.
 */
package com.obdatix.customer.jobs.job.util;

import android.content.Context;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.net.ApiFactory;

import java.util.HashMap;
import java.util.Map;

import app.jobs.apply.api.JobApi;

/**
 * Fetches the employer's contact of a job the user signed up for.
 */
public class ContactHelper {

    /**
     * Both methods are called from the observer after DefaultTransformer; onContact gets
     * response.getData() as it is, which may be null.
     */
    public interface ContactCallback {
        void onComplete();

        void onContact(String contact);
    }

    private final Context context;

    public ContactHelper(Context context) {
        this.context = context;
    }

    public void getQQContact(long partJobId, long partJobApplyId, int contactWay, ContactCallback callback) {
        // All three values are sent as decimal strings.
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", String.valueOf(partJobId));
        params.put("partJobApplyId", String.valueOf(partJobApplyId));
        params.put("contactWay", String.valueOf(contactWay));
        ApiFactory.create(JobApi.class).getContact(params)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new ToastObserver<BaseResponse<String>>(context) {
                    @Override
                    public void onNext(BaseResponse<String> response) {
                        // The data is passed on unchecked, so the callback decides what a null
                        // contact means.
                        callback.onContact(response.getData());
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }
}
