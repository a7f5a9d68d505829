/*
 * Drives sign-up from a job screen, plus cancelling, liking, recommended jobs and user info.
 * setBundle fills applySourceType, applyTypeId and strategyId from the screen's arguments, and
 * confirmDelivery sends them. Without setBundle, "OTHER", 0 and a null strategy id are used. On
 * code 4000, confirmDelivery stores the data in applyResponse and either starts payment through
 * the view or calls jumpToSuccess. jumpToSuccess reads applyResponse and workDetail to open the
 * success page and does nothing until a successful sign-up has set applyResponse. Every request is
 * bound to the view's lifecycle.
 */
package app.jobs.apply.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.main.common.util.PrefsHelper;
import com.obdatix.common.util.EventStatistics;
import app.main.common.util.TraceHelper;
import app.main.common.observer.ResultObserver;
import app.common.base.RespHelper;
import com.obdatix.customer.jobs.job.event.SignSuccessEvent;
import app.jobs.apply.api.JobApi;
import com.obdatix.net.ApiFactory;
import app.client.framework.mvp.base.BasePresenter;
import com.obdatix.navigation.router.core.api.Router;
import app.lib.bus.EventBusHelper;
import app.tracker.AppHolder;

import app.contract.LikeRecommendContract;

import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseEntityV2;
import com.obdatix.common.entity.ChooseDialogInfoEntity;
import com.obdatix.common.entity.LikeQueryBean;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.ModuleParams;
import com.obdatix.common.entity.UserEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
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

public class SignPresenter extends BasePresenter<LikeRecommendContract.LikeRecommendView> implements LikeRecommendContract.LikeRecommendPresenter {
    /**
     * Default source, kept when setBundle is not called or the bundle lacks "applySourceType".
     */
    public String applySourceType = "OTHER";
    public int applyTypeId = 0;
    /**
     * Passed to the sign-success statistics; stays null until setBundle reads it.
     */
    public String strategyId;
    /**
     * Job from the last confirmDelivery call; jumpToSuccess reads its line type, class id and
     * company from here.
     */
    public WorkDetailEntity workDetail;
    public SignPresenter(LikeRecommendContract.LikeRecommendView view) {
        super(view);
    }

    @Override
    public void confirmDelivery(String ageRange, SparseArray paramsArray, WorkDetailEntity workDetail, boolean isDialog) {
        // Stored before the request so a later jumpToSuccess call, for example after payment,
        // still has the job.
        this.workDetail = workDetail;
        // Joins the non-null values of paramsArray in key order, each followed by a comma. For
        // example, values "12" and "15" become "12,15,". A null or empty array gives "".
        StringBuffer stringBuffer = new StringBuffer();
        if(paramsArray != null && paramsArray.size() > 0){
            for(int i = 0; i < paramsArray.size(); i++){
                if(paramsArray.get(paramsArray.keyAt(i)) != null){
                    stringBuffer.append(paramsArray.get(paramsArray.keyAt(i)) + ",");
                }
            }
        }
        String partJobIds = stringBuffer.toString();
        Map<String, String> map = new HashMap<>();
        // Numeric ids are turned into strings by concatenating with "".
        map.put("activityId", workDetail.getActivityId() + "");
        map.put("partJobId", workDetail.getPartJobId() + "");
        map.put("applySourceType", applySourceType);
        map.put("applyTypeId", String.valueOf(applyTypeId));
        // ageRange and modifyUserInfo are sent only when an age range was chosen.
        if (!TextUtils.isEmpty(ageRange)) {
            map.put("ageRange", ageRange);
            map.put("modifyUserInfo", "true");
        }

        // eventId is added only when each link of the AppHolder chain is non-null and the id is
        // non-empty.
        if (AppHolder.getInstance() != null && AppHolder.getInstance().getBuilder() != null && AppHolder.getInstance().getBuilder().getStartPosition() != null
                && !TextUtils.isEmpty(AppHolder.getInstance().getBuilder().getStartPosition().getEventId())) {
            map.put("eventId", AppHolder.getInstance().getBuilder().getStartPosition().getEventId());
        }
        // Always sent, as "" when no extra jobs were picked.
        map.put("partJobIds", partJobIds);
        ApiFactory.create(JobApi.class).jobApplyV2(map)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseEntityV2>>, BaseResponse<ApplyResponseEntityV2>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        // Only a response with no code counts as an error here, so a response with
                        // a failure code still reaches onNext, which routes it by code.
                        return code == null;
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntityV2>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Business and blacklist errors put their message on the dialog and
                        // disable it; any other error only records its message. Every error is
                        // traced with the job id.
                        String msg;
                        if (t instanceof BusinessException) {
                            msg = ((BusinessException) t).getMsg();
                            mView.setDialogEnabled(msg, false);
                        } else if (t instanceof BlackListException) {
                            msg = ((BlackListException) t).getMsg();
                            mView.setDialogEnabled(msg, false);
                        } else {
                            msg = t.getMessage();
                        }
                        TraceHelper.signInFailedTrace(workDetail.getPartJobId(), msg);
                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntityV2> resp) {
                        // 4000 is the success code, as in like(); any other code opens the failure
                        // page with the server message under "FAILED_MSG".
                        if (resp.getCode() != 4000) {
                            Bundle bundle = new Bundle();
                            bundle.putString("FAILED_MSG", resp.getMsg());
                            Router.newInstance("/jobs/sign_failed")
                                    .withBundle(bundle)
                                    .navigation(mView.getViewActivity());
                        } else {
                            //报名成功事件
                            EventBusHelper.getInstance().post(new SignSuccessEvent());
                            EventStatistics.uploadSignSuccessEvent(strategyId, workDetail.getPartJobId());
                            ApplyResponseEntityV2 entity = resp.getData();
                            // jumpToSuccess reads getTips, so copying the prompt into tips makes
                            // the success page carry it.
                            entity.setTips(entity.getPrompt());
                            // Must be set before jumpToSuccess, here or in a later call from the
                            // view, or that call does nothing.
                            applyResponse = entity;
                            ChooseDialogInfoEntity info = new ChooseDialogInfoEntity();
                            info.setLogo(workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo());
                            info.setDialogName(workDetail.getCompany() == null ? "" : workDetail.getCompany().getName());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("applyResponse", entity);
                            bundle.putSerializable("dialogInfo", info);
                            bundle.putString("companyUuid", workDetail.getCompany() == null ? "" : workDetail.getCompany().getCompanyUuid());
                            mView.setDialogDismiss();
                            // Jobs with pay info start payment with the new apply id and skip
                            // jumpToSuccess here; jobs without it go straight to the success page.
                            if (workDetail.extInfo != null && workDetail.extInfo.payInfo != null) {
                                mView.startPayProcess(entity.getPartJobApplyId());
                            } else {
                                jumpToSuccess();
                            }

                        }
                    }
                });
    }

    /**
     * Last successful sign-up, set only in confirmDelivery's onNext.
     */
    public ApplyResponseEntityV2 applyResponse;

    @Override
    public void jumpToSuccess() {
        if (applyResponse != null) {
            // Rebuilds the V2 response as an ApplyResponseEntity whose job list holds just the
            // main job.
            ApplyResponseEntity otherApply = new ApplyResponseEntity();
            otherApply.setTips(applyResponse.getTips());
            otherApply.setJobWeChatIcon(applyResponse.getJobWeChatIcon());
            otherApply.setPrompt(applyResponse.getPrompt());
            otherApply.setMainPartJobId(applyResponse.getPartJobId());
            otherApply.feeApply = applyResponse.isFeeApply();
            List<ApplyResponseEntity.PartJobList> jobList = new ArrayList<>();
            ApplyResponseEntity.PartJobList mainJob = new ApplyResponseEntity.PartJobList();
            mainJob.setPartJobId(applyResponse.getPartJobId());
            mainJob.setPartJobApplyId(applyResponse.getPartJobApplyId());
            mainJob.setContactNo(applyResponse.getContactNo());
            mainJob.setContactWay(applyResponse.getContactWay());
            mainJob.setWhiteCompany(applyResponse.isWhiteCompany());
            jobList.add(mainJob);
            otherApply.setPartJobList(jobList);
            // Opened for a result with request code 102, which needs the view's context to be an
            // Activity because of the cast.
            Router.newInstance("/jobs/sign_success")
                    .withSerializable("applyResponse", otherApply)
                    .withLong("mainPartJobId", applyResponse.getPartJobId())
                    .withLong("mainPartJobApplyId", applyResponse.getPartJobApplyId())
                    .withInt("jobLineType", workDetail.getJobLineType())
                    .withInt("classId", workDetail.getClassId())
                    .withString("companyLogo", workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo())
                    .withString("companyName", workDetail.getCompany() == null ? "" : workDetail.getCompany().getName())
                    .navigation((Activity) mView.getViewActivity(), 102);
            mView.onSignSuccess(true);
        }
    }


    @Override
    public void getRecommendJob() {
        ModuleParams params = new ModuleParams();
        HashMap hashMap = new HashMap();
        // The label ids and module id come from stored preferences; missing values fall back to ""
        // and 0.
        hashMap.put("labelIds", PrefsHelper.INSTANCE.getString(mView.getViewActivity(), "qts_prf", "firstLabelId", ""));
        hashMap.put("sortRules", "1");
        hashMap.put("pageNum", "1");
        hashMap.put("pageSize", "20");
        hashMap.put("actualTownId", SPUtil.getLocationCityId(mView.getViewActivity()) + "");
        int moduleId = PrefsHelper.INSTANCE.getInt(mView.getViewActivity(), "qts_prf", "firstModuleId", 0);
        // The response is keyed by module id, so onResult reads the entry under the same moduleId.
        params.addModule(moduleId, hashMap);
        ApiFactory.create(JobApi.class).getModuleInfo(params.getModuleData())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResultObserver() {
                    @Override
                    public void onResult(SparseArray<ModuleEntry> sparseArray) {
                        // If the response has no entry for moduleId, get returns null and the view
                        // receives null.
                        mView.showRecommendJob(sparseArray.get(moduleId));
                    }
                });
    }

    @Override
    public void cancelSignNew(int partJobApplyId) {
        Map map = new HashMap();
        // The id is sent as a string, like every other value in these maps.
        map.put("partJobApplyId", String.valueOf(partJobApplyId));
        ApiFactory.create(JobApi.class).cancelSignNew(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {

                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });


    }

    @Override
    public void getUserInfo() {
        ApiFactory.create(JobApi.class).getResumeDetail(new HashMap<>())
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new BaseObserver<BaseResponse<UserEntity>>(mView.getViewActivity()) {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<UserEntity> userEntityResp) {
                        // Responses without data are ignored, so the view's saved user is left
                        // unchanged.
                        if (userEntityResp.getData() != null) {
                            mView.saveUserInfo(userEntityResp.getData());
                        }
                    }
                });
    }

    @Override
    public void task() {
    }


    @Override
    public void like(long jobId) {
        Map<String, String> map = new HashMap<>();
        map.put("partJobId", String.valueOf(jobId));
        ApiFactory.create(JobApi.class).likeHandle(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // The view is told of success only for code 4000; other codes are silently
                        // dropped.
                        if (baseResponse.getCode() == 4000) {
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
        HashMap<String, String> params = new HashMap<>();
        params.put("partJobId", String.valueOf(jobId));
        GeneralModule moduleParams = new GeneralModule();
        // Module 1177 is requested and its result is read back from the same key in onResult.
        moduleParams.addModule(1177, params);
        ApiFactory.create(JobApi.class).getModuleList(moduleParams.getModuleJsonData())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> sparseArray) {
                        // A null cast result means no usable data, and the view is not called.
                        LikeQueryBean queryBean = RespHelper.getRespCast(sparseArray.get(1177));
                        if (queryBean != null) {
                            mView.likeInfo(queryBean);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    public void setBundle(Bundle bundle) {
        // Missing keys give "OTHER", 0 and a null strategy id; the strategy id is read from the
        // key "algorithmStrategyId".
        this.applySourceType = bundle.getString("applySourceType", "OTHER");
        this.applyTypeId = bundle.getInt("applyTypeId");
        this.strategyId = bundle.getString("algorithmStrategyId");
    }
}
