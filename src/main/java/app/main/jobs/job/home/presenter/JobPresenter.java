/*
 * Drives the job-list home page. It reuses AtHomeJobPresenter's home requests through a HomeView
 * adapter that forwards to the page, adds the confirm-popup request to every home load, and loads
 * a tab's jobs one page at a time. Signing up is a chain of requests: the job detail, then the
 * employer's agreement state when the job has an organization, with both answers going back to the
 * page. Then come the eligibility check and, on its success, the sign-up itself. A successful
 * sign-up stores the job's detail in workDetail and ends in either the pay popup or the success
 * page.
 */
package app.main.jobs.job.home.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.ModuleParams;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.EventStatistics;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.NewComer;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.event.SignSuccessEvent;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.net.ApiFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.contract.HomeContract;
import app.contract.JobContract;
import app.jobs.apply.api.JobApi;
import app.main.jobs.module.job.presenter.JobApplyPresenter;
import app.lib.bus.EventBusHelper;
import app.main.common.observer.ResultObserver;
import io.reactivex.ObservableTransformer;
import shared.base.jobs.home.module.presenter.AtHomeJobPresenter;

/**
 * The home of style "5": the home's requests (AtHomeJobPresenter's, its hot row being the page's
 * resources, and the templates' confirm popups with it), the jobs of a tab page by page, and the
 * sign-up from the list: the job and the employer's agreement, the check, the sign-up, then the
 * fee's pay popup for an unpaid paid job, else the success page. jobSource is the page's request
 * code for the sign-up, handed back to it.
 */
public class JobPresenter extends AtHomeJobPresenter implements JobContract.Presenter {

    /**
     * Page size sent with every getJob request.
     */
    public static final int PAGE_SIZE = 20;

    private final JobContract.View page;
    /**
     * Stays null until a sign-up succeeds in confirmDelivery. After that it holds the detail of
     * the last job signed up for, which jumpToSuccess passes on.
     */
    private WorkDetailEntity workDetail;

    public JobPresenter(JobContract.View page) {
        // The superclass receives the adapter, not the page, so its home calls land in HomeView,
        // which forwards them to this same page.
        super(new HomeView(page));
        this.page = page;
    }

    /**
     * Every request below uses the page's activity as its context.
     */
    private Context context() {
        return page.getViewActivity();
    }

    /**
     * A new API proxy is created through ApiFactory on each call instead of being kept in a field.
     */
    private static JobApi api() {
        return ApiFactory.create(JobApi.class);
    }

    /**
     * Takes arguments in key, value pairs: params("partJobId", "42") gives {partJobId=42}. An odd
     * count throws ArrayIndexOutOfBoundsException at the last key, and a repeated key keeps its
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
    public void performHomeInfo() {
        // Each home load also refetches the templates' confirm popups, so they arrive along with
        // the home's data.
        super.performHomeInfo();
        getConfirmPopInfo();
    }

    /**
     * The page pageNum (from 1) of the tab's module: the jobs of its label in the user's city.
     */
    @Override
    public void getJob(int pageNum, final int moduleId, String labelId, String callbackToken) {
        // A null label is sent as an empty string. The city id comes from the stored location, and
        // pageNum counts from 1 with PAGE_SIZE rows.
        Map<String, String> params = params("labelIds", labelId == null ? "" : labelId, "sortRules", "1",
                "pageNum", String.valueOf(pageNum), "pageSize", String.valueOf(PAGE_SIZE),
                "actualTownId", String.valueOf(SPUtil.getLocationCityId(context())));
        // The token is sent only when the caller has one.
        if (callbackToken != null) {
            params.put("callbackToken", callbackToken);
        }
        ModuleParams modules = new ModuleParams();
        // The job query is wrapped as one module keyed by moduleId, and the answer comes back
        // keyed the same way.
        modules.addModule(moduleId, params);
        api().getModuleInfo(modules.getModuleData())
                .compose(new DefaultTransformer<>(context()))
                .compose(page.bindToLifecycle())
                .subscribe(new ResultObserver() {
                    @Override
                    public void onResult(SparseArray<ModuleEntry> result) {
                        // Looks the answer up by the same moduleId. SparseArray.get returns null
                        // when the module is missing from the result.
                        page.showJob(result.get(moduleId));
                    }
                });
    }

    @Override
    public void getConfirmPopInfo() {
        api().getConfirmPopInfo()
                .compose(new DefaultTransformer<>(context()))
                .compose(page.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<Map<String, ConfirmPopInfo>>>(context()) {
                    @Override
                    public void onNext(BaseResponse<Map<String, ConfirmPopInfo>> response) {
                        // Passes the whole template-keyed map to the page as it came.
                        page.confirmPopInfoBack(response.getData());
                    }
                });
    }

    /**
     * Loads the job, then the user's state on its employer's agreement (none without an employer's
     * organization), for the page to ask for it or go on.
     */
    @Override
    public void getBossAccountIdId(final String partJobId, final int jobSource) {
        api().getWorkDetail(params("partJobId", partJobId))
                .compose(new DefaultTransformer<>(context()))
                .compose(page.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<WorkDetailEntity>>(context()) {
                    @Override
                    public void onNext(BaseResponse<WorkDetailEntity> response) {
                        WorkDetailEntity detail = response.getData();
                        // A job with no company, or with an empty organization id, has no
                        // agreement to look up, so the page is answered at once with a null
                        // agreement.
                        if (detail.getCompany() == null || TextUtils.isEmpty(detail.getCompany().getOrganizationId())) {
                            page.onSignInProtocol(null, detail, partJobId, jobSource);
                        } else {
                            // Otherwise a second request fetches the user's state on that
                            // organization's agreement, carrying the detail along for the page.
                            agreementStatus(partJobId, jobSource, detail);
                        }
                    }
                });
    }

    private void agreementStatus(final String partJobId, final int jobSource, final WorkDetailEntity detail) {
        api().getUserAgreementStatus(params("organizationId", detail.getCompany().getOrganizationId()))
                .compose(new DefaultTransformer<>(context()))
                .compose(page.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<SignInProtocolEntity>>(context()) {
                    @Override
                    public void onNext(BaseResponse<SignInProtocolEntity> response) {
                        // The page receives the agreement state together with the job detail, id
                        // and jobSource it started with.
                        page.onSignInProtocol(response.getData(), detail, partJobId, jobSource);
                    }
                });
    }

    /**
     * textMsg: the agreement's id, accepted by the user.
     */
    @Override
    public void saveUserProtocol(String textMsg) {
        api().saveUserProtocol(params("protocolId", textMsg))
                .compose(new DefaultTransformer<>(context()))
                .compose(page.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(context()) {
                    // Success needs no follow-up here, so onNext is left empty.
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                    }
                });
    }

    /**
     * Whether the user may sign up for the job: then the sign-up follows; a refusal shows the
     * server's message.
     */
    @Override
    public void getApplyValidateState(final long jobModeId, final int jobSource, final WorkDetailEntity workDetailEntity) {
        String id = String.valueOf(jobModeId);
        // The id is sent under both the single and the list key.
        api().applyJobAppValidate(params("partJobId", id, "partJobIds", id))
                .compose(new DefaultTransformer<>(context()))
                .compose(page.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(context()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {
                        // The check's data is not read: any successful answer goes straight on to
                        // the sign-up.
                        confirmDelivery(jobModeId, jobSource, workDetailEntity);
                    }
                });
    }

    @Override
    public void confirmDelivery(final long jobModeId, final int jobSource, final WorkDetailEntity entity) {
        String id = String.valueOf(jobModeId);
        api().jobApply(params("partJobId", id, "partJobIds", id))
                .compose(new DefaultTransformer<>(context()))
                .compose(page.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(context()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        ApplyResponseEntity applyResponse = response.getData();
                        // Stored before the page hears of success, so jumpToSuccess sees this
                        // job's detail even when it is called later from the pay popup's flow.
                        workDetail = entity;
                        page.onSignSuccess(jobSource);
                        // After the page, the sign-up is also broadcast on the event bus and sent
                        // to statistics, each with the job id.
                        EventBusHelper.getInstance().post(new SignSuccessEvent(jobModeId));
                        EventStatistics.uploadSignSuccessEvent(jobModeId);
                        ApplyResponseEntity.PartJobList job = signUp(applyResponse, jobModeId);
                        // The pay popup needs all three conditions: the answer marks a fee
                        // sign-up, the job has fee info, and the answer lists this job. For
                        // example, feeApply true with an empty job list goes to the success page.
                        if (applyResponse.feeApply && entity.jobFeeVO != null && job != null) {
                            page.showPayDialog(entity, String.valueOf(job.getPartJobApplyId()), applyResponse);
                        } else {
                            jumpToSuccess(applyResponse, jobModeId);
                        }
                    }
                });
    }

    /** The sign-up of the job among those answered, or null. */
    private static ApplyResponseEntity.PartJobList signUp(ApplyResponseEntity applyResponse, long partJobId) {
        // A null answer or an empty list returns null, and so does a list without this job id. The
        // first matching entry wins.
        if (applyResponse == null || CollectionUtil.isEmpty(applyResponse.getPartJobList())) {
            return null;
        }
        for (ApplyResponseEntity.PartJobList job : applyResponse.getPartJobList()) {
            if (job.getPartJobId() == partJobId) {
                return job;
            }
        }
        return null;
    }

    /**
     * The success page of the sign-up of the job, for the result 102.
     */
    @Override
    public void jumpToSuccess(ApplyResponseEntity data, long jobModeId) {
        // The page's context must be an Activity for this cast to hold.
        JobApplyPresenter.openSignSuccess((Activity) context(), data, jobModeId, workDetail);
    }

    /**
     * The page as AtHomeJobPresenter's view: of the home's resources it shows the hot row.
     */
    private static class HomeView implements HomeContract.View {

        private final JobContract.View page;

        HomeView(JobContract.View page) {
            this.page = page;
        }

        @Override
        public Context getViewActivity() {
            return page.getViewActivity();
        }

        @Override
        public <T> ObservableTransformer<T, T> bindToLifecycle() {
            return page.bindToLifecycle();
        }

        @Override
        public void showProgress() {
            page.showProgress();
        }

        @Override
        public void hideProgress() {
            page.hideProgress();
        }

        @Override
        public void setPresenter(HomeContract.Presenter presenter) {
            // The cast holds for a JobPresenter, which implements JobContract.Presenter. Any other
            // HomeContract.Presenter throws ClassCastException here.
            page.setPresenter((JobContract.Presenter) presenter);
        }

        @Override
        public void showEmpty() {
            page.showEmpty();
        }

        @Override
        public void setSearches(List<HintDefaultEntity> list) {
            page.setSearches(list);
        }

        @Override
        public void showRes(List<JumpEntity> topRes, List<JumpEntity> midRes, List<JumpEntity> bottomRes) {
            // The top and bottom resources are dropped. Only the middle list, the hot row, reaches
            // the page.
            page.showRes(midRes);
        }

        @Override
        public void showTab(List<TabItemConfig> list) {
            page.showTab(list);
        }

        @Override
        public void refreshComplete() {
            page.refreshComplete();
        }

        @Override
        public void showRecommendJob(List<WorkEntity> recommendList) {
            page.showRecommendJob(recommendList);
        }

        @Override
        public void showActivityPop(List<JumpEntity> list) {
            page.showActivityPop(list);
        }

        @Override
        public void onIsNewer(NewComer newer) {
            page.onIsNewer(newer);
        }

        @Override
        public void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity entity) {
            page.onGetCashSubsidyInfoSuccess(entity);
        }

        @Override
        public void onGetCashSubsidyInfoFailed() {
            page.onGetCashSubsidyInfoFailed();
        }
    }
}
