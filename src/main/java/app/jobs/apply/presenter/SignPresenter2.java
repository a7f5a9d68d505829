/*
 * Drives the job sign-up screen: it sends the apply request, likes a job, reads its like state,
 * cancels an application, loads the user's resume and loads recommended jobs, sending each result
 * to the view. confirmDelivery stores the job detail before the request and the response after a
 * code-4000 reply. The success step, jumpToSuccess, reads both fields later, so it only navigates
 * after a successful apply. setBundle should run before confirmDelivery so that the source type,
 * type id and strategy id it reads are the ones sent and tracked. Every other method issues a
 * single request with no shared state beyond the view.
 */
package app.jobs.apply.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.lib.bus.EventBusHelper;
import app.tracker.AppHolder;
import app.common.base.RespHelper;
import app.main.common.observer.ResultObserver;
import com.obdatix.common.util.EventStatistics;
import com.obdatix.common.util.LoginHelper;
import app.main.common.util.PrefsHelper;
import com.obdatix.common.util.ToastUtil;
import app.main.common.util.TraceHelper;
import app.jobs.apply.api.JobApi;
import app.contract.LikeSignContract;
import com.obdatix.customer.jobs.job.event.SignSuccessEvent;
import app.client.framework.mvp.base.BasePresenter;
import com.obdatix.navigation.router.core.api.Router;
import com.obdatix.net.ApiFactory;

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

public class SignPresenter2 extends BasePresenter<LikeSignContract.LikeSignView> implements LikeSignContract.LikeSignPresenter {
    /**
     * Sent with every apply request. It keeps "OTHER" until setBundle replaces it, and setBundle
     * also falls back to "OTHER" when the extras lack the key.
     */
    public String applySourceType = "OTHER";
    /**
     * Stays 0 unless setBundle finds a value, and is sent as its decimal string, for example "0".
     */
    public int applyTypeId = 0;
    /**
     * Used only for the sign-success statistics event, and is null when the extras did not carry
     * it.
     */
    public String algorithmStrategyId;
    /**
     * Assigned only when an apply returns code 4000, so it keeps the last successful reply across
     * calls, and jumpToSuccess does nothing while it is null.
     */
    public ApplyResponseEntityV2 applyResponse;
    /**
     * Set at the start of each confirmDelivery, before the request, and read again by
     * jumpToSuccess for the job line type, class id and company.
     */
    public WorkDetailEntity workDetail;
    public SignPresenter2(LikeSignContract.LikeSignView view) {
        super(view);
    }
    @Override
    public void task() {

    }

    @Override
    public void confirmDelivery(String ageRange, SparseArray paramsArray, final WorkDetailEntity workDetail, boolean tipDialogNoTip) {
        // Stored before the request is sent so that jumpToSuccess, which may run outside this
        // callback, sees the same job.
        this.workDetail = workDetail;
        // The values are joined in ascending key order with a trailing comma, and null
        // values are skipped. For example {3:"12", 7:"45"} gives "12,45,". A null or empty array
        // gives "", and that is still sent as partJobIds.
        StringBuffer stringBuffer = new StringBuffer();
        if (paramsArray != null && paramsArray.size() > 0) {
            for (int i = 0; i < paramsArray.size(); i++) {
                int key = paramsArray.keyAt(i);
                if (paramsArray.get(key) != null) {
                    stringBuffer.append(paramsArray.get(key) + ",");
                }
            }
        }
        String partJobIds = stringBuffer.toString();
        Map<String, String> params = new HashMap<>();
        // workDetail is dereferenced here, so it must not be null.
        params.put("activityId", String.valueOf(workDetail.getActivityId()));
        params.put("partJobId", String.valueOf(workDetail.getPartJobId()));
        params.put("applySourceType", applySourceType);
        params.put("applyTypeId", String.valueOf(applyTypeId));
        // ageRange and modifyUserInfo are sent together, and only when an age range was
        // chosen.
        if (!TextUtils.isEmpty(ageRange)) {
            params.put("ageRange", ageRange);
            params.put("modifyUserInfo", "true");
        }
        // eventId is added only when every link of the start-position chain exists and the id is
        // non-empty; otherwise the key is absent rather than empty.
        if (AppHolder.getInstance() != null && AppHolder.getInstance().getBuilder() != null && AppHolder.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(AppHolder.getInstance().getBuilder().getStartPosition().getEventId())){
            params.put("eventId",AppHolder.getInstance().getBuilder().getStartPosition().getEventId());
        }
        params.put("partJobIds", partJobIds);
        ApiFactory.create(JobApi.class).jobApplyV2(params)
                        .compose(mView.bindToLifecycle()).compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseEntityV2>>, BaseResponse<ApplyResponseEntityV2>>(mView.getViewActivity()) {
                    // only a missing code is treated as an error; other codes are handled in onNext
                    @Override
                    public boolean isErrorResponse(Integer code, String message, Boolean success) {
                        return code == null;
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntityV2>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Starts from the throwable's own message. Business and blacklist errors
                        // replace it with their msg and also disable the dialog with that text.
                        // Every error, of any type, is traced with the job id.
                        String failedMsg = e.getMessage();
                        if (e instanceof BusinessException) {
                            failedMsg = ((BusinessException) e).getMsg();
                            mView.setDialogEnabled(failedMsg,false);
                        } else if (e instanceof BlackListException) {
                            failedMsg = ((BlackListException) e).getMsg();
                            mView.setDialogEnabled(failedMsg,false);
                        }
                        TraceHelper.signInFailedTrace(workDetail.getPartJobId(), failedMsg);
                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntityV2> baseResponse) {
                        // Because a missing code is filtered out earlier, any other code reaches
                        // here; for example a 5000 opens the failure page with the server message,
                        // and applyResponse and the dialog are left unchanged.
                        if (baseResponse.getCode() != 4000) {
                            Bundle bundle = new Bundle();
                            bundle.putString("FAILED_MSG", baseResponse.getMsg());
                            Router
                                    .newInstance("/jobs/sign_failed")
                                    .withBundle(bundle)
                                    .navigation(mView.getViewActivity());
                            return;
                        }else {
                            EventBusHelper.getInstance().post(new SignSuccessEvent());
                            EventStatistics.uploadSignSuccessEvent(algorithmStrategyId, workDetail.getPartJobId());
                            ApplyResponseEntityV2 applyResponseEntityV2 = baseResponse.getData();
                            // The prompt is copied into tips because jumpToSuccess builds its page
                            // from getTips.
                            applyResponseEntityV2.setTips(applyResponseEntityV2.getPrompt());
                            // Saved here so that jumpToSuccess can also be called later, for
                            // example once the pay process ends.
                            applyResponse = applyResponseEntityV2;
                            ChooseDialogInfoEntity dialogInfo = new ChooseDialogInfoEntity();
                            dialogInfo.setLogo(workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo());
                            dialogInfo.setDialogName(workDetail.getCompany() == null ? "" : workDetail.getCompany().getName());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("applyResponse", applyResponseEntityV2);
                            bundle.putSerializable("dialogInfo", dialogInfo);
                            bundle.putString("companyUuid", workDetail.getCompany() == null ? "" : workDetail.getCompany().getCompanyUuid());
                            // The dialog is dismissed before either branch below runs.
                            mView.setDialogDismiss();
                            // The pay path needs both extInfo and its payInfo; it passes the new
                            // apply id to the view instead of opening the success page.
                            if (workDetail.extInfo != null && workDetail.extInfo.payInfo != null) {
                                mView.startPayProcess(applyResponseEntityV2.getPartJobApplyId());
                            } else {
                                jumpToSuccess();
                            }
                        }
                    }
                });
    }

    @Override
    public void jumpToSuccess() {
        // With no successful apply yet, this is a no-op and the view is not told of success.
        if (applyResponse != null) {
            // Converts the V2 reply into the older entity shape, with a one-entry job list holding
            // the main job, which the success page reads from the "applyResponse" extra.
            ApplyResponseEntity entity = new ApplyResponseEntity();
            entity.setTips(applyResponse.getTips());
            entity.setJobWeChatIcon(applyResponse.getJobWeChatIcon());
            entity.setPrompt(applyResponse.getPrompt());
            entity.setMainPartJobId(applyResponse.getPartJobId());
            entity.feeApply = applyResponse.isFeeApply();

            List<ApplyResponseEntity.PartJobList> partJobLists = new ArrayList<>();
            ApplyResponseEntity.PartJobList jobEntity = new ApplyResponseEntity.PartJobList();
            jobEntity.setPartJobId(applyResponse.getPartJobId());
            jobEntity.setPartJobApplyId(applyResponse.getPartJobApplyId());
            jobEntity.setContactNo(applyResponse.getContactNo());
            jobEntity.setContactWay(applyResponse.getContactWay());
            jobEntity.setWhiteCompany(applyResponse.isWhiteCompany());

            partJobLists.add(jobEntity);

            entity.setPartJobList(partJobLists);
            // The page is opened for a result with request code 102, so the view's activity must
            // be an Activity for the cast to hold.
            Router
                    .newInstance("/jobs/sign_success")
                    .withSerializable("applyResponse", entity)
                    .withLong("mainPartJobId", applyResponse.getPartJobId())
                    .withLong("mainPartJobApplyId", applyResponse.getPartJobApplyId())
                    .withInt("jobLineType", workDetail.getJobLineType())
                    .withInt("classId", workDetail.getClassId())
                    .withString("companyLogo", workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo())
                    .withString("companyName", workDetail.getCompany() == null ? "" : workDetail.getCompany().getName())
                    .navigation((Activity) mView.getViewActivity(),
                            102);
            // The view is told of success only after navigation has been requested.
            mView.onSignSuccess(true);
        }
    }

    @Override
    public void like(long partJobId) {
        Context context = mView.getViewActivity();
        // A logged-out user gets a toast and the login page, and no like request is sent.
        if (LoginHelper.isLogout(context)) {
            ToastUtil.showShortStr(context.getString(R.string.should_login));
            Router.newInstance("/login/login").navigation(context);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", String.valueOf(partJobId));
        ApiFactory.create(JobApi.class).likeHandle(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        // Only code 4000 counts as a like. Other codes reaching onNext change
                        // nothing.
                        if (response.getCode() == 4000) {
                            mView.likeSuccess();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void likeQuery(long partJobId) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", String.valueOf(partJobId));
        GeneralModule generalModule = new GeneralModule();
        // Module id 1177 is both the key the query is built under and the key its reply is read
        // back from below.
        generalModule.addModule(1177, params);
        ApiFactory.create(JobApi.class).getModuleList(generalModule.getModuleJsonData())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onResult(SparseArray<BaseResponse<?>> dataSparseArray) {
                // The view is updated only when the cast reply for 1177 is non-null.
                LikeQueryBean partJobLikeInfo = RespHelper.getRespCast(dataSparseArray.get(1177));
                if (partJobLikeInfo != null) {
                    mView.likeInfo(partJobLikeInfo);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void setBundle(Bundle extras) {
        // extras must not be null. A missing applyTypeId gives 0 and a missing algorithmStrategyId
        // gives null.
        applySourceType = extras.getString("applySourceType", "OTHER");
        applyTypeId = extras.getInt("applyTypeId");
        algorithmStrategyId = extras.getString("algorithmStrategyId");
    }

    @Override
    public void cancelSignNew(int partJobApplyId) {
        Map<String, String> params = new HashMap<>();
        // Progress is shown on subscribe and hidden on completion; the reply body is not used.
        params.put("partJobApplyId", String.valueOf(partJobApplyId));
        ApiFactory.create(JobApi.class).cancelSignNew(params)
                        .compose(new DefaultTransformer<>(mView.getViewActivity()))
                        .compose(mView.bindToLifecycle())
                        .doOnSubscribe(disposable -> mView.showProgress())
                        .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {

                    }
                });
    }

    @Override
    public void getUserInfo() {
        // The resume request is sent with an empty parameter map.
        Map<String, String> params = new HashMap<>();
        ApiFactory.create(JobApi.class).getResumeDetail(params)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new BaseObserver<BaseResponse<UserEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(@NonNull BaseResponse<UserEntity> response) {
                        // A reply without data leaves the view's stored user untouched.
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
    public void getRecommendJob() {
        ModuleParams moduleParams = new ModuleParams();
        Map params = new HashMap();
        // The first label id saved in preferences, or "" when none was saved.
        params.put("labelIds", PrefsHelper.INSTANCE.getString(mView.getViewActivity(), "qts_prf", "firstLabelId", ""));
        params.put("sortRules", "1");
        params.put("pageNum", "1");
        params.put("pageSize", "20");
        // Appending "" turns the numeric city id into its string form, for example 310 becomes
        // "310".
        params.put("actualTownId", SPUtil.getLocationCityId(mView.getViewActivity()) + "");
        // The same moduleId, 0 when none was saved, is used to register the request and to read
        // the reply, so it must not change in between.
        int moduleId = PrefsHelper.INSTANCE.getInt(mView.getViewActivity(), "qts_prf", "firstModuleId", 0);
        moduleParams.addModule(moduleId, params);
        ApiFactory.create(JobApi.class).getModuleInfo(moduleParams.getModuleData())
                        .compose(new DefaultTransformer<>(mView.getViewActivity()))
                        .compose(mView.bindToLifecycle())
                        .subscribe(new ResultObserver() {
                    @Override
                    public void onResult(SparseArray<ModuleEntry> dataSparseArray) {
                        // SparseArray.get returns null when the reply has no entry for moduleId,
                        // and that null is passed straight to the view.
                        mView.showRecommendJob(dataSparseArray.get(moduleId));
                    }
                });
    }
}
