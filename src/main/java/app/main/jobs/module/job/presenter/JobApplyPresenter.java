/*
 * Drives a job detail page's sign-up against JobApi: each request passes through
 * DefaultTransformer and, in most cases, the view's bindToLifecycle, and each answer comes back as
 * a call on the view. The page's own sign-up and a recommended job's take one path, validate then
 * submit, and differ only in the ids sent and the request code that submit uses to choose which
 * onSignSuccess to call. Three fields carry state between calls: setBundle's strategy id feeds the
 * success statistic, getUserAgreementStatus's protocol decides whether the page's sign-up saves
 * the agreement, and submit's workDetail is what jumpToSuccess later opens the success page with.
 * So the agreement should be fetched before the page's sign-up, and a sign-up must succeed before
 * jumpToSuccess can open anything.
 */
package app.main.jobs.module.job.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.EventStatistics;
import com.obdatix.common.util.LoginHelper;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.entity.ApplyRequestEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.event.SignSuccessEvent;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.navigation.router.core.api.Router;
import com.obdatix.net.ApiFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.client.framework.mvp.base.BasePresenter;
import app.common.base.RespHelper;
import app.contract.ExtendedApplyContract;
import app.jobs.apply.api.JobApi;
import app.lib.bus.EventBusHelper;

/**
 * The sign-up of a normal detail page: the job's favourite, the employer's agreement, the jobs
 * that go with it, the check and the sign-up, then the success page. A sign-up that the page
 * starts (its job and those chosen with it) counts as accepting the employer's agreement shown on
 * it; one with a request code is a recommended job's, and its row is told by that code.
 */
public class JobApplyPresenter extends BasePresenter<ExtendedApplyContract.ExtendedApplyView>
        implements ExtendedApplyContract.ExtendedApplyPresenter {

    /**
     * Request code that marks the page's own sign-up in submit; any other value counts as a
     * recommended job's row and goes to onSignSuccess(int), so a row must not use -1.
     */
    private static final int PAGE_JOB = -1;

    /**
     * Read from the bundle in setBundle and sent with each sign-up success statistic; it stays
     * null if setBundle was not called or the key is absent.
     */
    private String algorithmStrategyId;
    /**
     * The last agreement answer from getUserAgreementStatus; while it is null, the page's sign-up
     * saves no agreement.
     */
    private SignInProtocolEntity protocol;
    /**
     * The detail of the last successful sign-up, kept because jumpToSuccess takes no detail of its
     * own.
     */
    private WorkDetailEntity workDetail;

    public JobApplyPresenter(ExtendedApplyContract.ExtendedApplyView view) {
        super(view);
    }

    /**
     * The view's activity is the context for every transformer, observer and navigation here;
     * jumpToSuccess casts it to Activity.
     */
    private Context context() {
        return mView.getViewActivity();
    }

    /**
     * Each request takes its JobApi from ApiFactory at the moment it is made.
     */
    private static JobApi api() {
        return ApiFactory.create(JobApi.class);
    }

    /**
     * Builds a map from alternating keys and values: params("a", "1", "b", "2") gives {a=1, b=2}.
     * An odd count throws ArrayIndexOutOfBoundsException at i + 1, and a repeated key keeps its
     * later value.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    @Override
    public void setBundle(Bundle bundle) {
        // A missing key leaves the id null; a null bundle throws NullPointerException.
        algorithmStrategyId = bundle.getString("algorithmStrategyId");
    }

    @Override
    public void getConfirmPopInfo() {
        api().getConfirmPopInfo()
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<Map<String, ConfirmPopInfo>>>(context()) {
                    @Override
                    public void onNext(BaseResponse<Map<String, ConfirmPopInfo>> response) {
                        // The map goes to the view as it comes, null included.
                        mView.confirmPopInfoBack(response.getData());
                    }
                });
    }

    @Override
    public void getUserAgreementStatus(String organizationId) {
        api().getUserAgreementStatus(params("organizationId", organizationId))
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<SignInProtocolEntity>>(context()) {
                    @Override
                    public void onNext(BaseResponse<SignInProtocolEntity> response) {
                        // Stored before the view is told, so a sign-up started from
                        // onUserAgreementSuccess already sees it.
                        protocol = response.getData();
                        mView.onUserAgreementSuccess(protocol);
                    }
                });
    }

    @Override
    public void noticeTimer() {
        mView.showNotice();
    }

    /**
     * No page asks for it.
     */
    @Override
    public void jobFlashFocus() {
    }

    @Override
    public void collect(WorkDetailEntity detail, long jobId) {
        // A logged-out user is sent to the login page and no request is made; the favourite is
        // toggled on detail's partJobId.
        if (LoginHelper.isLogout(context())) {
            Router.newInstance("/login/login").navigation(context());
            return;
        }
        api().toggleFavorite(params("partJobId", String.valueOf(detail.getPartJobId())))
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Boolean>>(context()) {
                    @Override
                    public void onNext(BaseResponse<Boolean> response) {
                        // Boolean.TRUE.equals makes a null answer count as not collected.
                        mView.setCollection(Boolean.TRUE.equals(response.getData()));
                        mView.showToast(response.getMsg());
                    }
                });
    }

    @Override
    public void getMultiJobItems(String jobId, boolean signAgain) {
        api().getMultiJobItems(params("partJobId", jobId))
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<PartJobRecommend>>(context()) {
                    @Override
                    public void onNext(BaseResponse<PartJobRecommend> response) {
                        // The items are set before checkApplyStatus so that the check runs on the
                        // new list; signAgain is passed through as given.
                        mView.setMultiJobItems(response.getData());
                        mView.checkApplyStatus(signAgain);
                    }

                    @Override
                    public void onComplete() {
                        // Paired with the showProgress made on subscribe.
                        mView.hideProgress();
                    }
                });
    }

    /**
     * A recommended job's sign-up, after its confirmation: requestCode tells its row.
     */
    @Override
    public void getApplyValidateState(long jobId, boolean isScanSign, int requestCode, WorkDetailEntity detail) {
        // Validates the single job, and only on a successful answer goes on to confirmDelivery,
        // which submits with requestCode.
        validate(String.valueOf(jobId), detail, () -> confirmDelivery(jobId, isScanSign, requestCode, detail));
    }

    /**
     * The page's own sign-up: its job and those chosen with it (paramsArray's values).
     */
    @Override
    public void getApplyValidateState(SparseArray paramsArray, Map<String, Boolean> extendMap, WorkDetailEntity detail,
                                      ApplyRequestEntity applyRequestEntity, boolean isScanBarCodeApply) {
        // Validates the comma-joined ids, then saves the agreement when needed and submits as the
        // page's sign-up.
        validate(ids(paramsArray), detail, () -> {
            // A result of 2 on the fetched agreement makes this sign-up record it under the
            // protocol's id; the save's answer is ignored, and the submit below starts without
            // waiting for it.
            if (protocol != null && protocol.getResult() != null && protocol.getResult() == 2) {
                api().saveUserProtocol(params("protocolId", String.valueOf(protocol.getId())))
                        .compose(new DefaultTransformer<>(context()))
                        .subscribe(new BaseObserver<BaseResponse<Object>>(context()) {
                            @Override
                            public void onNext(BaseResponse<Object> response) {
                            }
                        });
            }
            confirmDelivery(paramsArray, null, null, detail, applyRequestEntity, isScanBarCodeApply);
        });
    }

    /**
     * Joins the non-null values in index order, each followed by a comma: the values 12, null and
     * 30 give "12,30,". A null or empty array gives "".
     */
    private static String ids(SparseArray paramsArray) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; paramsArray != null && i < paramsArray.size(); i++) {
            if (paramsArray.valueAt(i) != null) {
                ids.append(paramsArray.valueAt(i)).append(',');
            }
        }
        return ids.toString();
    }

    /**
     * Whether the user may sign up for the jobs now; a refusal shows the server's message.
     */
    private void validate(String ids, WorkDetailEntity detail, Runnable next) {
        // Sends the page's job as partJobId and the ids as partJobIds. On success, next runs
        // inside onNext, so submit's own request starts before this one's onComplete hides the
        // progress; a business error shows the server's message through setDialogEnabled with
        // false and goes no further.
        api().applyJobAppValidate(params("partJobId", String.valueOf(detail.getPartJobId()), "partJobIds", ids))
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(context()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {
                        next.run();
                    }

                    @Override
                    public void onBusinessError(BusinessException exception) {
                        mView.setDialogEnabled(exception.getMsg(), false);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void confirmDelivery(long jobId, boolean isScanSign, int requestCode, WorkDetailEntity detail) {
        // The single job id becomes partJobIds, and requestCode travels on to submit.
        submit(String.valueOf(jobId), detail, requestCode);
    }

    @Override
    public void confirmDelivery(SparseArray paramsArray, String sensorsClickName, String sensorsClickWorkType, WorkDetailEntity detail,
                                ApplyRequestEntity applyRequestEntity, boolean isScanBarCodeApply) {
        // Submits the joined ids as the page's own sign-up, marked with PAGE_JOB.
        submit(ids(paramsArray), detail, PAGE_JOB);
    }

    private void submit(String ids, WorkDetailEntity detail, int requestCode) {
        // The main job goes as partJobId and the whole list, trailing comma included, as
        // partJobIds, along with detail's activityId.
        Map<String, String> params = params("partJobId", String.valueOf(detail.getPartJobId()), "partJobIds", ids,
                "activityId", String.valueOf(detail.getActivityId()));
        api().jobApply(params)
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(context()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        ApplyResponseEntity applyResponse = response.getData();
                        // The apply id is that of the row whose job equals detail's; it stays 0
                        // when the list is empty or holds no such row, and a later matching row
                        // overrides an earlier one. Example: rows (job 5, apply 501) and (job 7,
                        // apply 701) with detail's job 7 give 701.
                        long applyId = 0;
                        for (ApplyResponseEntity.PartJobList job : CollectionUtil.isEmpty(applyResponse.getPartJobList())
                                ? new ArrayList<ApplyResponseEntity.PartJobList>() : applyResponse.getPartJobList()) {
                            if (job.getPartJobId() == detail.getPartJobId()) {
                                applyId = job.getPartJobApplyId();
                            }
                        }
                        detail.setPartJobApplyId(applyId);
                        // The dialog is dismissed, and the success event and statistic are sent,
                        // before the view is told and whichever path follows.
                        mView.setDialogDismiss();
                        EventBusHelper.getInstance().post(new SignSuccessEvent(detail.getPartJobId()));
                        EventStatistics.uploadSignSuccessEvent(algorithmStrategyId, detail.getPartJobId());
                        // PAGE_JOB calls onSignSuccess(false); any other code calls
                        // onSignSuccess(requestCode).
                        if (requestCode == PAGE_JOB) {
                            mView.onSignSuccess(false);
                        } else {
                            mView.onSignSuccess(requestCode);
                        }
                        // Saved before the pay dialog or the success page opens, since
                        // jumpToSuccess reads this field and not detail.
                        workDetail = detail;
                        // A fee sign-up that has fee details opens the pay dialog with the apply
                        // id found above; otherwise the success page opens at once.
                        if (applyResponse.feeApply && detail.jobFeeVO != null) {
                            mView.showPayDialog(detail, String.valueOf(applyId), applyResponse);
                        } else {
                            jumpToSuccess(applyResponse, detail.getPartJobId());
                        }
                    }

                    @Override
                    public void onBusinessError(BusinessException exception) {
                        mView.setDialogEnabled(exception.getMsg(), false);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    /**
     * The success page of the sign-up of the job partJobId, for the result 102.
     */
    @Override
    public void jumpToSuccess(ApplyResponseEntity applyResponse, long partJobId) {
        // Uses the detail of the last successful submit; before any submit, workDetail is null and
        // openSignSuccess returns without opening anything.
        openSignSuccess((Activity) context(), applyResponse, partJobId, workDetail);
    }

    /**
     * Opens the success page of the sign-up of the job partJobId from the activity, for the result
     * 102; nothing when the answer holds no such job or the job's detail is not known.
     */
    public static void openSignSuccess(Activity activity, ApplyResponseEntity applyResponse, long partJobId,
                                       WorkDetailEntity workDetail) {
        // A null answer, a null detail or an empty job list ends here with nothing opened.
        if (applyResponse == null || workDetail == null || CollectionUtil.isEmpty(applyResponse.getPartJobList())) {
            return;
        }
        // Opens for the first row whose job equals partJobId, with that row's apply id, then
        // returns; null rows are skipped. Example: rows for jobs 5 and 7 with partJobId 7 open the
        // page with row 7's apply id.
        for (ApplyResponseEntity.PartJobList job : applyResponse.getPartJobList()) {
            if (job != null && job.getPartJobId() == partJobId) {
                Router.newInstance("/jobs/sign_success")
                        .withSerializable("applyResponse", applyResponse)
                        .withLong("mainPartJobId", partJobId)
                        .withLong("mainPartJobApplyId", job.getPartJobApplyId())
                        .withInt("jobLineType", workDetail.getJobLineType())
                        .withInt("classId", workDetail.getClassId())
                        .withString("companyLogo", workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo())
                        .withString("companyName", workDetail.getCompany() == null ? "" : workDetail.getCompany().getName())
                        .navigation(activity, 102);
                return;
            }
        }
    }

    /**
     * The jobs recommended with the job (module 1124).
     */
    @Override
    public void getRecommendJob(String partJobId) {
        // Asks for module 1124 only, with the job id as its parameter; the answer comes back keyed
        // by the same module number.
        GeneralModule modules = new GeneralModule();
        modules.addModule(1124, params("partJobId", partJobId));
        api().getModuleList(modules.getModuleJsonData())
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(context()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> responses) {
                        // When the cast gives null, the view gets a null list rather than an empty
                        // one.
                        WorkListEntity recommended = RespHelper.getRespCast(responses.get(1124));
                        mView.showRecommendJob(recommended == null ? null : recommended.getResults());
                    }
                });
    }

    /**
     * The requests end with the page (bindToLifecycle).
     */
    @Override
    public void destroy() {
    }

    @Override
    public void task() {
    }
}
