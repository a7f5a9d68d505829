/*
 * Backs the style "5" featured tab with two flows. The feed: page 1 combines the entries with the
 * featured jobs, and later pages carry entries only. The in-place sign-up: three requests run in a
 * fixed order (detail, validation, application), each starting only after the previous one emits.
 * The detail from the first step is stored in workDetail, and both the pay popup and the success
 * page read it afterwards.
 */
package app.client.customer.featured.presenter;

import android.app.Activity;

import com.obdatix.common.AppSettings;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.BaseList;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.job.event.SignSuccessEvent;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.net.ApiFactory;

import java.util.HashMap;
import java.util.Map;

import app.client.customer.featured.contract.FeaturedContract5;
import app.client.customer.featured.service.FeaturedService;
import app.client.framework.mvp.base.BasePresenter;
import app.jobs.apply.api.JobApi;
import app.main.jobs.module.job.presenter.JobApplyPresenter;
import app.lib.bus.EventBusHelper;
import io.reactivex.Observable;

/**
 * Loads the pages of the featured feed of style "5" (the first with its jobs), and signs the user
 * up for a job in place: its detail, the check, the sign-up, then the pay popup for a place to pay
 * for or the success page.
 */
public class FeaturedPresenter5 extends BasePresenter<FeaturedContract5.View> implements FeaturedContract5.Presenter {

    /**
     * Written inside getWorkDetail's first flatMap and read by onNext and jumpToSuccess. It holds
     * the last loaded job, and it is null if no detail has loaded yet.
     */
    private WorkDetailEntity workDetail;

    public FeaturedPresenter5(FeaturedContract5.View view) {
        super(view);
    }

    @Override
    public void getFeaturedList(final int page, int pageSize) {
        FeaturedService service = ApiFactory.create(FeaturedService.class);
        Observable<BaseResponse<BaseList<JumpEntity>>> list = service.getFeaturedList(page, pageSize)
                .compose(new DefaultTransformer<>(mView.getViewActivity()));
        // For page 1, zip waits for both requests and emits a single FeaturedPage pairing them; if
        // either request fails, onError reports page 1. Other pages map the entries alone, with
        // null jobs, which matches what the View contract expects.
        Observable<FeaturedPage> pages = page == 1
                ? Observable.zip(list, service.getFeaturedJobs().compose(new DefaultTransformer<>(mView.getViewActivity())),
                (entries, jobs) -> new FeaturedPage(entries.getData(), jobs.getData()))
                : list.map(entries -> new FeaturedPage(entries.getData(), null));
        // The binding comes after the combining, so one lifecycle binding covers both requests of
        // page 1.
        pages.compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<FeaturedPage>(mView.getViewActivity()) {
                    @Override
                    public void onNext(FeaturedPage featured) {
                        mView.setFeaturedList(featured.entries, featured.jobs);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrorFrag(page);
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void getWorkDetail(long partJobId) {
        final JobApi api = ApiFactory.create(JobApi.class);
        final Map<String, String> params = new HashMap<>();
        // The same id goes under both keys. This one map is sent unchanged with the detail,
        // validation and application requests.
        params.put("partJobId", String.valueOf(partJobId));
        params.put("partJobIds", String.valueOf(partJobId));
        // Shown before the chain starts and hidden in onComplete.
        mView.showProgress();
        api.getWorkDetail(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .flatMap(detail -> {
                    workDetail = detail.getData();
                    return api.applyJobAppValidate(params).compose(new DefaultTransformer<>(mView.getViewActivity()));
                })
                .flatMap(valid -> api.jobApply(params).compose(new DefaultTransformer<>(mView.getViewActivity())))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        ApplyResponseEntity applyResponse = response.getData();
                        // The view and the SignSuccessEvent listeners are told about the sign-up
                        // before the next screen is chosen.
                        mView.onSignSuccess();
                        EventBusHelper.getInstance().post(new SignSuccessEvent(partJobId));
                        // The pay popup opens only when all three hold: the answer is a fee
                        // application, PAY_SWITCH equals "1", and partJobList has at least one
                        // entry. The first entry's partJobApplyId is passed as text. In every
                        // other case the success page opens.
                        if (applyResponse.feeApply && "1".equals(AppSettings.PAY_SWITCH)
                                && CollectionUtil.isNotEmpty(applyResponse.getPartJobList())) {
                            mView.showPayDialog(workDetail, String.valueOf(applyResponse.getPartJobList().get(0).partJobApplyId), applyResponse);
                        } else {
                            jumpToSuccess(applyResponse, partJobId);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    /**
     * The success page of the sign-up for the job (request 102); nothing when the answer has no
     * such job.
     */
    @Override
    public void jumpToSuccess(ApplyResponseEntity applyResponse, long partJobId) {
        // The view's activity is cast to Activity. workDetail is whatever getWorkDetail loaded
        // last, so it can belong to an earlier job or be null.
        JobApplyPresenter.openSignSuccess((Activity) mView.getViewActivity(), applyResponse, partJobId, workDetail);
    }

    /**
     * A page of the feed, with the jobs on the first.
     */
    private static class FeaturedPage {
        final BaseList<JumpEntity> entries;
        /**
         * This is null on every page after the first.
         */
        final WorkListEntity jobs;

        FeaturedPage(BaseList<JumpEntity> entries, WorkListEntity jobs) {
            this.entries = entries;
            this.jobs = jobs;
        }
    }
}
