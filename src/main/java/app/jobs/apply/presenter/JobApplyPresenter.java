/*
 * Drives the job apply screen: it sends apply, cancel, like and like-status requests through the
 * job API and reports each result back to the view. Every request builds a string map of
 * parameters, goes through a response transformer and the view's lifecycle binding, and is handled
 * in an anonymous observer. confirmDelivery stores the job detail and, on a successful apply,
 * keeps the response in applyResponse. jumpToSuccess reads both of these, so it does nothing until
 * an apply has succeeded. algorithmStrategyId is taken from setBundle and sent with the
 * sign-success statistics event.
 */
package app.jobs.apply.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.common.base.RespHelper;
import com.obdatix.common.util.EventStatistics;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.common.util.ToastUtil;
import app.main.common.util.TraceHelper;
import app.contract.LikeContract;
import app.lib.bus.EventBusHelper;
import com.obdatix.net.ApiFactory;
import app.jobs.apply.api.JobApi;
import com.obdatix.customer.jobs.job.event.SignSuccessEvent;
import app.client.framework.mvp.base.BasePresenter;
import com.obdatix.navigation.router.core.api.Router;
import app.tracker.AppHolder;

import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseEntityV2;
import com.obdatix.common.entity.LikeQueryBean;
import com.obdatix.common.entity.UserEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class JobApplyPresenter extends BasePresenter<LikeContract.View> implements LikeContract.Presenter {
    /**
     * Set only when confirmDelivery gets code 4000; while it is null, jumpToSuccess opens nothing.
     */
    public ApplyResponseEntityV2 applyResponse;
    /**
     * Read in setBundle and passed unchanged to the sign-success statistics event; it stays null
     * if the bundle lacks the key.
     */
    public String algorithmStrategyId;
    /**
     * Stored by confirmDelivery. Its extInfo.payInfo picks between the pay flow and the success
     * page, and jumpToSuccess reads its line type, class id and company from it.
     */
    public WorkDetailEntity workDetail;
    /**
     * Last job id passed to confirmDelivery; the observers there read the parameter of the same
     * name, not this field.
     */
    public long partJobId;


    public JobApplyPresenter(LikeContract.View view) {
        super(view);
    }


    @Override
    public void cancelSignNew(int partJobApplyId) {
        Map<String, String> map = new HashMap<>();
        map.put("partJobApplyId", String.valueOf(partJobApplyId));
        ApiFactory.create(JobApi.class)
                .cancelSignNew(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(this.mView.bindToLifecycle())
                .doOnSubscribe(disposable -> this.mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse value) {

                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }


    @Override
    public void setBundle(Bundle bundle) {
        // Expects a non-null bundle.
        algorithmStrategyId = bundle.getString("algorithmStrategyId");
    }

    @Override
    public void getUserInfo() {
        ApiFactory.create(JobApi.class)
                .getResumeDetail(new HashMap<>())
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new BaseObserver<BaseResponse<UserEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(@NonNull BaseResponse<UserEntity> response) {
                        if (response.getData() != null) {
                            mView.saveUserInfo(response.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void confirmDelivery(String ageRange, long partJobId, int workIndex, WorkDetailEntity workDetail) {
        this.partJobId = partJobId;
        this.workDetail = workDetail;
        Map<String, String> map = new HashMap<>();
        map.put("partJobId", partJobId + "");
        // An age range is sent only when it is non-empty, and then always together with
        // modifyUserInfo=true.
        if (!TextUtils.isEmpty(ageRange)) {
            map.put("ageRange", ageRange);
            map.put("modifyUserInfo", "true");
        }

        // The event id comes from the tracker's start position. Each link of the chain is
        // null-checked, so a missing holder, builder, position or empty id just leaves the key
        // out.
        if (AppHolder.getInstance() != null && AppHolder.getInstance().getBuilder() != null
                && AppHolder.getInstance().getBuilder().getStartPosition() != null
                && !TextUtils.isEmpty(AppHolder.getInstance().getBuilder().getStartPosition().getEventId())) {
            map.put("eventId", AppHolder.getInstance().getBuilder().getStartPosition().getEventId());
        }
        // The same id is sent under both keys as a decimal string, for example 123 becomes "123".
        map.put("partJobIds", partJobId + "");
        ApiFactory.create(JobApi.class)
                .jobApplyV2(map)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseEntityV2>>, BaseResponse<ApplyResponseEntityV2>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer statusCode, String statusMsg, Boolean success) {
                        // Only a missing status code counts as an error response here; onNext then
                        // branches on the code itself.
                        return statusCode == null;
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntityV2>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Business and blacklist errors show their message as a toast. Any other
                        // error only supplies its exception message, which may be null. In every
                        // case the failure is traced with this job id and that message.
                        String msg;
                        if (e instanceof BusinessException) {
                            msg=((BusinessException) e).getMsg();
                            ToastUtil.showShortStr(msg);
                        } else if (e instanceof BlackListException) {
                            msg=((BlackListException) e).getMsg();
                            ToastUtil.showShortStr(msg);
                        }
                        else{
                            msg=e.getMessage();
                        }
                        TraceHelper.signInFailedTrace(partJobId, msg);
                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntityV2> baseResponse) {
                        // Any code other than 4000 opens the sign-failed page with the server
                        // message under FAILED_MSG and returns, so no success event, statistics or
                        // stored response follow.
                        if (baseResponse.getCode() != 4000) {
                            Bundle bundle = new Bundle();
                            bundle.putString("FAILED_MSG", baseResponse.getMsg());
                            Router.newInstance("/jobs/sign_failed").withBundle(bundle).navigation(mView.getViewActivity());
                            return;
                        }
                        // On success the bus event is posted first, then the statistics upload.
                        // After that the response is kept, with the server message copied into its
                        // tips for the success page.
                        EventBusHelper.getInstance().post(new SignSuccessEvent());
                        EventStatistics.uploadSignSuccessEvent(algorithmStrategyId, partJobId);
                        ApplyResponseEntityV2 applyResponseEntity = baseResponse.getData();
                        applyResponseEntity.setTips(baseResponse.getMsg());
                        applyResponse = applyResponseEntity;
                        // A job detail with pay info hands the new apply id to the view's pay
                        // flow; otherwise the success page opens at once.
                        if (workDetail.extInfo != null&&workDetail.extInfo.payInfo != null) {
                            mView.startPayProcess(applyResponseEntity.getPartJobApplyId());
                        } else {
                            jumpToSuccess();
                        }
                    }
                });
    }


    @Override
    public void like(long jobId) {
        Context context = mView.getViewActivity();
        if (LoginHelper.isLogout(context)) {
            ToastUtil.showShortStr(context.getString(R.string.should_login));
            Router.newInstance("/login/login").navigation(context);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("partJobId", String.valueOf(jobId));

        ApiFactory.create(JobApi.class)
                .likeHandle(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(this.mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse value) {
                        // Only code 4000 reports the like to the view; other codes are not handled
                        // by this observer.
                        if (value.getCode() == 4000) {
                            mView.likeSuccess();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void likeQuery(long jobId) {
        Map<String, String> map = new HashMap<>();
        map.put("partJobId", String.valueOf(jobId));
        GeneralModule generalModule = new GeneralModule();
        int key = 1177;
        generalModule.addModule(key, map);
        ApiFactory.create(JobApi.class)
                .getModuleList(generalModule.getModuleJsonData())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(this.mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> responseArray) {
                        // When the cast gives null, the view is left unchanged.
                        LikeQueryBean bean = RespHelper.getRespCast(responseArray.get(key));
                        if (bean != null) {
                            mView.likeInfo(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void jumpToSuccess() {
        if (null != applyResponse) {
            ApplyResponseEntity applyResponseEntity = new ApplyResponseEntity();
            applyResponseEntity.setTips(applyResponse.getTips());
            applyResponseEntity.setJobWeChatIcon(applyResponse.getJobWeChatIcon());
            applyResponseEntity.setPrompt(applyResponse.getPrompt());
            applyResponseEntity.setMainPartJobId(applyResponse.getPartJobId());
            applyResponseEntity.feeApply = applyResponse.isFeeApply();
            List<ApplyResponseEntity.PartJobList> list = new ArrayList<>();
            ApplyResponseEntity.PartJobList partJobList = new ApplyResponseEntity.PartJobList();
            partJobList.setPartJobId(applyResponse.getPartJobId());
            partJobList.setPartJobApplyId(applyResponse.getPartJobApplyId());
            partJobList.setContactNo(applyResponse.getContactNo());
            partJobList.setContactWay(applyResponse.getContactWay());
            partJobList.setWhiteCompany(applyResponse.isWhiteCompany());
            list.add(partJobList);
            applyResponseEntity.setPartJobList(list);

            // Opens the success page for a result with request code 102. The job and apply ids are
            // also passed as separate extras, and the company logo and name fall back to empty
            // strings when the detail has no company. This reads the workDetail stored by
            // confirmDelivery.
            Router.newInstance("/jobs/sign_success")
                    .withSerializable("applyResponse", applyResponseEntity)
                    .withLong("mainPartJobId", applyResponse.getPartJobId())
                    .withLong("mainPartJobApplyId", applyResponse.getPartJobApplyId())
                    .withInt("jobLineType", workDetail.getJobLineType())
                    .withInt("classId", workDetail.getClassId())
                    .withString("companyLogo", workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo())
                    .withString("companyName", workDetail.getCompany() == null ? "" : workDetail.getCompany().getName())
                    .navigation((Activity) mView.getViewActivity(), 102);
        }
    }

    @Override
    public void task() {

    }
}
