/*
 * parseBundle fills the fields from the route's extras, and it must run before task() or
 * getData(), since both the request and the page bundle read them; until then they hold Java
 * defaults. getData fetches the job, builds a bundle from the response and passes it to one of the
 * view's three show methods. Errors set the view's net-error state, and completion hides the
 * progress. browserBegin and finishBrowser are separate calls of the reward task, and every
 * request is bound to the view's lifecycle.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.content.Context;
import android.os.Bundle;

import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.entity.BrowserResp;
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.tools.util.bundle.BundleParser;
import com.obdatix.net.ApiFactory;

import java.util.HashMap;
import java.util.Map;

import app.client.framework.mvp.base.BasePresenter;
import app.contract.BrowserContract;
import app.jobs.apply.api.JobApi;

/**
 * Loads the job of the detail container and picks its page: the training page for a job with a
 * training course, the paid page for a job with a fee, else the normal page. Each page gets the
 * job and the route's extras as its arguments. Also runs the browse-for-a-reward task.
 */
public class WorkDetailContainerPresenter extends BasePresenter<BrowserContract.BrowserView> implements BrowserContract.BrowserPresenter {

    private long partJobId;
    private String qtsRemark;
    private int activityId;
    private long partJobTypeId;
    private long recordId;

    public WorkDetailContainerPresenter(BrowserContract.BrowserView view) {
        super(view);
    }

    /**
     * The view's activity is read anew on each call and serves as the context of the transformers
     * and observers.
     */
    private Context context() {
        return mView.getViewActivity();
    }

    @Override
    public void parseBundle(Bundle bundle) {
        // Missing keys fall back to the defaults given here: 0 for the numbers and an empty string
        // for qtsRemark.
        partJobId = BundleParser.parse(bundle, "partJobId", 0);
        qtsRemark = BundleParser.parse(bundle, "qtsRemark", "");
        activityId = BundleParser.parse(bundle, "activityId", 0);
        partJobTypeId = BundleParser.parse(bundle, "partJobTypeId", 0);
        // The route's id extra is kept as recordId and is put back under the same id key in the
        // page's bundle.
        recordId = BundleParser.parse(bundle, "id", 0);
    }

    @Override
    public long getPartJobId() {
        return partJobId;
    }

    @Override
    public void task() {
        // The container's task only loads the detail; the reward task starts separately through
        // browserBegin.
        getData();
    }

    @Override
    public void getData() {
        Map<String, String> params = new HashMap<>();
        // Only the job id is sent. The other extras go only into the page's bundle.
        params.put("partJobId", String.valueOf(partJobId));
        ApiFactory.create(JobApi.class).getWorkDetail(params)
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<WorkDetailEntity>>(context()) {
                    @Override
                    public void onNext(BaseResponse<WorkDetailEntity> response) {
                        WorkDetailEntity detail = response.getData();
                        // A new Bundle is built for each response, so each page gets its own
                        // arguments.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("workDetailBean", detail);
                        bundle.putLong("partJobTypeId", partJobTypeId);
                        bundle.putLong("id", recordId);
                        bundle.putString("qtsRemark", qtsRemark);
                        bundle.putInt("activityId", activityId);
                        // The order decides the page. A job with both a training course and a fee
                        // goes to the training page, and the fee is checked only when there is no
                        // course.
                        if (detail.eduTrainEntity() != null) {
                            mView.showEdu(bundle);
                        } else if (detail.jobFeeVO != null) {
                            mView.showPayJob(bundle);
                        } else {
                            mView.showNomal(bundle);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view shows its network-error state first, and then super.onError
                        // runs the observer's own error handling.
                        mView.setNetError();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // In RxJava, onComplete and onError never both run, so on the error path
                        // this hideProgress call is not reached.
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void browserBegin(String partJobId) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", partJobId);
        ApiFactory.create(JobApi.class).browserBegin(params)
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<BrowserResp>>(context()) {
                    @Override
                    public void onNext(BaseResponse<BrowserResp> response) {
                        // initNewProgress receives the reward task's seconds and money exactly as
                        // the response holds them.
                        mView.initNewProgress(response.getData());
                    }
                });
    }

    @Override
    public void finishBrowser(String partJobId, String money) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", partJobId);
        // money is sent as given. The credited reward comes back as NewerWelfareRewardBean and
        // goes to browserFinish.
        params.put("money", money);
        ApiFactory.create(JobApi.class).browserFinish(params)
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<NewerWelfareRewardBean>>(context()) {
                    @Override
                    public void onNext(BaseResponse<NewerWelfareRewardBean> response) {
                        mView.browserFinish(response.getData());
                    }
                });
    }
}
