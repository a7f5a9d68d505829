/*
 * Drives the sign-up success page over JobApi: it fetches the recommended jobs and the exit job,
 * and signs up for a recommended job in two steps. getApplyValidateState checks whether the user
 * may sign up and, if so, calls confirmDelivery. confirmDelivery posts the sign-up, then either
 * asks the view for the pay dialog or calls jumpToSuccess. The job detail given to either entry
 * point is stored in a field because jumpToSuccess reads it to build the success page. Every
 * request is bound to the view's lifecycle.
 */
package com.app.jobs.module.job.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdatix.common.AppSettings;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.SignChooseInfoEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.EventStatistics;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.job.entity.ApplySuccessResponse;
import com.obdatix.customer.jobs.job.event.SignSuccessEvent;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.navigation.router.core.api.Router;
import com.obdatix.net.ApiFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.client.framework.mvp.base.BasePresenter;
import app.contract.ApplySuccessContract;
import app.jobs.apply.api.JobApi;
import app.lib.bus.EventBusHelper;
import app.main.common.util.TraceHelper;
import app.tracker.AppHolder;
import retrofit2.Response;

/**
 * The sign-up success page's presenter: its recommended jobs, the job offered on leaving, and the
 * sign-up of a recommended job (validated first, then paid for or followed by its own success
 * page).
 */
public class ApplyPresenter extends BasePresenter<ApplySuccessContract.View> implements ApplySuccessContract.Presenter {

    /**
     * Set by confirmDelivery and getApplyValidateState and read by jumpToSuccess; one of those two
     * must have run before jumpToSuccess is called, or its getJobLineType call dereferences null.
     */
    private WorkDetailEntity workDetailEntity;

    public ApplyPresenter(ApplySuccessContract.View view) {
        super(view);
    }

    /**
     * A fresh service proxy is built for every request; no instance is kept between calls.
     */
    private JobApi api() {
        return ApiFactory.create(JobApi.class);
    }

    /**
     * The job offered when the page is left; isPullNew goes back with the answer (true when asked
     * on back).
     */
    @Override
    public void applySuccess(long jobModeId, boolean isPullNew) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", String.valueOf(jobModeId));
        // The job id goes as the string form of jobModeId, e.g. 9001 becomes "9001".
        api().getSignSuccessExitJob(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<ApplySuccessResponse>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplySuccessResponse> response) {
                        mView.applySuccess(response.getData(), isPullNew);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Any failure becomes applyFailed, with no toast from this observer and
                        // without the isPullNew flag.
                        mView.applyFailed();
                    }
                });
    }

    @Override
    public void getChooseDialogInfo(long jobModeId) {
        // The id is passed as a single string argument rather than in a parameter map as the other
        // requests do.
        api().checkChooseDialog(String.valueOf(jobModeId))
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<SignChooseInfoEntity>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<SignChooseInfoEntity>> response) {
                        mView.showChooseDialog(response.getData());
                    }
                });
    }

    @Override
    public void getSuccessPageInfoType2() {
        // An empty map sends no partJobId, so the recommendation request is made without a job to
        // relate to.
        successPageInfo(new HashMap<>());
    }

    /**
     * The page passes the id of the job signed up for.
     */
    @Override
    public void getSuccessPageInfo(long partJobId) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", String.valueOf(partJobId));
        successPageInfo(params);
    }

    /**
     * Shared by both success-page entry points; only the parameters differ.
     */
    private void successPageInfo(Map<String, String> params) {
        api().getSignSuccessJobs(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<WorkEntity>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<WorkEntity>> response) {
                        mView.showRecommend(response.getData());
                    }
                });
    }

    /**
     * Signs up for the job; position goes back to the page in onSignSuccess.
     */
    @Override
    public void confirmDelivery(long partJobId, int position, WorkDetailEntity workDetailEntity) {
        // The field is overwritten with every sign-up, so it always describes the most recently
        // submitted job.
        this.workDetailEntity = workDetailEntity;
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", String.valueOf(partJobId));
        AppHolder tracker = AppHolder.getInstance();
        // eventId is added only when the tracker has a start position with a non-empty event id;
        // otherwise the key is left out entirely.
        if (tracker.getBuilder().getStartPosition() != null && !TextUtils.isEmpty(tracker.getBuilder().getStartPosition().getEventId())) {
            params.put("eventId", tracker.getBuilder().getStartPosition().getEventId());
        }
        // The same id is sent under both partJobId and partJobIds, one job per request.
        params.put("partJobIds", String.valueOf(partJobId));
        api().jobApply(params)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseEntity>>, BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()))
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The toast appears only for business and blacklist errors, using their
                        // own message; any other error is traced with the throwable's message and
                        // shows nothing here.
                        String msg = t.getMessage();
                        if (t instanceof BusinessException) {
                            msg = ((BusinessException) t).getMsg();
                            ToastUtil.showShortStr(msg);
                        } else if (t instanceof BlackListException) {
                            msg = ((BlackListException) t).getMsg();
                            ToastUtil.showShortStr(msg);
                        }
                        TraceHelper.signInFailedTrace(partJobId, msg);
                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        // The view, the event bus and the statistics upload are all told of the
                        // success before the answer is examined for payment.
                        mView.onSignSuccess(position);
                        EventBusHelper.getInstance().post(new SignSuccessEvent());
                        EventStatistics.uploadSignSuccessEvent(partJobId);
                        ApplyResponseEntity applyResponse = response.getData();
                        // The response message is copied onto the data as its tips, so the success
                        // page can show it.
                        applyResponse.setTips(response.getMsg());
                        // This is the method parameter, not the field, though both hold the same
                        // object here. Rush means a fee object whose rushStatus is 1; a missing
                        // fee object counts as not rush.
                        boolean rush = workDetailEntity.jobFeeVO != null && workDetailEntity.jobFeeVO.rushStatus == 1;
                        // The pay dialog needs all three: rush, feeApply on the answer, and a pay
                        // switch equal to "1". If any one is missing, the success page opens
                        // instead.
                        if (rush && applyResponse.feeApply && "1".equals(AppSettings.PAY_SWITCH)) {
                            // The first listed job's apply id is passed, e.g. 55 becomes "55"; an
                            // empty list gives "".
                            String partJobApplyId = CollectionUtil.isNotEmpty(applyResponse.getPartJobList())
                                    ? String.valueOf(applyResponse.getPartJobList().get(0).getPartJobApplyId()) : "";
                            mView.showPayDialog(workDetailEntity, partJobApplyId, applyResponse);
                        } else {
                            jumpToSuccess(applyResponse, partJobId);
                        }
                    }
                });
    }

    /**
     * Whether the user may sign up for the job; if so, signs up. Code 4064 asks for the profile
     * first (its form answers the request code position).
     */
    @Override
    public void getApplyValidateState(long partJobId, int position, WorkDetailEntity workDetailEntity) {
        this.workDetailEntity = workDetailEntity;
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", String.valueOf(partJobId));
        params.put("partJobIds", String.valueOf(partJobId));
        // The progress shown here is hidden on completion, on error, or in the failure branch of
        // onNext; on success it stays up while confirmDelivery runs.
        mView.showProgress();
        api().applyJobAppValidate(params)
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        // Only a missing code counts as an error here, while success and code are
                        // checked in onNext below.
                        return code == null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base observer handles the error first, then the progress is hidden.
                        super.onError(t);
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> result) {
                        // Success is true only when the flag is Boolean.TRUE; a null flag takes
                        // the failure branch.
                        if (Boolean.TRUE.equals(result.getSuccess())) {
                            confirmDelivery(partJobId, position, workDetailEntity);
                        } else {
                            mView.hideProgress();
                            // The null check comes first because comparing 4064 with a null
                            // Integer would unbox it and throw.
                            if (result.getCode() != null && 4064 == result.getCode()) {
                                ToastUtil.showShortStr("请先完善基本信息");
                                Bundle bundle = new Bundle();
                                // The profile form gets the job detail, the validation data and a
                                // flag asking it to go on to the success page. It opens with
                                // position as its request code.
                                bundle.putSerializable("detail", workDetailEntity);
                                bundle.putSerializable("info", result.getData());
                                bundle.putBoolean("isJumpToSuccessPage", true);
                                Router.newInstance("/jobs/register_edit")
                                        .withBundle(bundle)
                                        .navigation((Activity) mView.getViewActivity(), position);
                            } else {
                                // Any other refusal just shows the server's message.
                                ToastUtil.showShortStr(result.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Opens the success page of the sign-up of partJobId (request 102); nothing when the answer
     * holds no such job.
     */
    @Override
    public void jumpToSuccess(ApplyResponseEntity applyResponse, long partJobId) {
        // A null answer or an empty job list opens nothing.
        if (applyResponse == null || CollectionUtil.isEmpty(applyResponse.getPartJobList())) {
            return;
        }
        ApplyResponseEntity.PartJobList listBean = null;
        for (ApplyResponseEntity.PartJobList bean : applyResponse.getPartJobList()) {
            // A null entry ends the method at once, even if a matching job comes later in the
            // list.
            if (bean == null) {
                return;
            }
            // Ids are compared as primitive longs, e.g. 9001 == 9001, taking the first match.
            if (bean.getPartJobId() == partJobId) {
                listBean = bean;
                break;
            }
        }
        // When no entry carries partJobId, no page opens.
        if (listBean == null) {
            return;
        }
        Router.newInstance("/jobs/sign_success")
                .withSerializable("applyResponse", applyResponse)
                .withLong("mainPartJobId", listBean.getPartJobId())
                .withLong("mainPartJobApplyId", listBean.getPartJobApplyId())
                .withInt("jobLineType", workDetailEntity.getJobLineType())
                .withInt("classId", workDetailEntity.getClassId())
                .withString("companyLogo", workDetailEntity.getCompany() == null ? "" : workDetailEntity.getCompany().getLogo())
                .withString("companyName", workDetailEntity.getCompany() == null ? "" : workDetailEntity.getCompany().getName())
                .navigation((Activity) mView.getViewActivity(), 102);
    }
}
