/*
 * The presenter loads the job detail, home resources, paged job lists, recommended jobs, the
 * perfect-detail pop, and newcomer, cash-subsidy and activity-pop data, and it runs the apply
 * steps through confirmDelivery and getApplyValidateState. Its view has the widest set of
 * callbacks among the contracts here: head, today-job, three resource groups, first and more job
 * lists, empty states, and sign, pay and protocol dialogs. Four int codes, 200 to 230, sit at the
 * top.
 */
package app.contract;

import androidx.annotation.NonNull;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.NewComer;
import com.obdatix.customer.jobs.job.entity.NewerInfoResp;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

import java.util.List;
import java.util.Map;

/**
 * Contract between the work-detail screen and its presenter. Presenter methods start work, and
 * View methods receive the results.
 */
public interface WorkDetailContract {
    /**
     * CODE_200 through CODE_230 step by ten and are implicitly public static final; this CODE_200
     * is separate from the like-named fields in JobApplyContract and JobListContract.
     */
    int CODE_200 = 200;
    int CODE_210 = 210;
    int CODE_220 = 220;
    int CODE_230 = 230;

    interface Presenter extends BasePresenter {
        void jumpToSuccess(ApplyResponseEntity data, long jobModeId);

        /**
         * getWorkDetail takes the job id as a long and isRecommend as an int, not a boolean.
         */
        void getWorkDetail(long jobId, int isRecommend);

        void performHomeInfo();

        /**
         * getTuiaGameCenterUrl and loadMoreJobList have the same signatures as in JobListContract,
         * and the same pair of list callbacks follows in the View.
         */
        void getTuiaGameCenterUrl();

        void loadMoreJobList(int pageNum);

        void performRecommendJob();
        //签约
        void confirmDelivery(long jobModeId, int jobSource, WorkDetailEntity workDetailEntity);
        //签约前判断
        void getApplyValidateState(long jobModeId, int jobSource, WorkDetailEntity workDetailEntity);

        void getBossAccountIdId(String partJobId, int jobSource);

        void saveUserProtocol(String textMsg);

        /**
         * fetchPerfectDetail takes a jobModeId; the view's showPerfectDetailPop is the only
         * callback here that carries a PerfectJobDetailResp.
         */
        void fetchPerfectDetail(long jobModeId);

        void getIsNewer();

        void getCashSubsidyInfo();

        void getActivityPopStatus();
        //签约确认弹窗
        void getConfirmPopInfo();

        void performTaoCMD();

    }

    interface View extends BaseView<Presenter> {
        /**
         * 显示头部区域
         *
         * @param jumpEntityList
         */
        void showHead(List<JumpEntity> jumpEntityList);

        /**
         * 显示今日的工作
         *
         * @param workEntityList
         */
        void showTodayJob(List<WorkEntity> workEntityList);

        /**
         * 显示第一组资源位
         *
         * @param jumpEntityList
         */
        void showRes(List<JumpEntity> jumpEntityList);

        /**
         * @param jumpEntityList
         */
        void showPerfectRes(List<JumpEntity> jumpEntityList);

        /**
         * 显示第二组资源位
         *
         * @param jumpEntityList
         */
        void showNewRes(List<JumpEntity> jumpEntityList);

        /**
         * 显示第一批次的工作详情
         *
         * @param workEntityList
         */
        void showJobList(@NonNull List<WorkEntity> workEntityList, LocationResources resources,
                         boolean hasGuide, NewerInfoResp newerInfoResps);

        /**
         * 显示空布局
         */
        void showEmpty();

        /**
         * 显示招聘列表为空
         */
        void showEmptyJobList();

        /**
         * 显示加载更多的数据列表
         *
         * @param workEntityList
         */
        void showMoreJobList(@NonNull List<WorkEntity> workEntityList, boolean hasPublicSalaryVersion);

        /**
         * 刷新布局
         */
        void refreshComplete();

        void onSignSuccess(int type);

        /**
         * confirmPopInfoBack delivers a map from String keys to ConfirmPopInfo, the same map type
         * as in JobContract, JobApplyContract and JobListContract.
         */
        void confirmPopInfoBack(Map<String, ConfirmPopInfo> map);

        void showPayDialog(WorkDetailEntity workDetailEntity, String faceTitle, ApplyResponseEntity applyResponseEntity);

        /**
         * showConfirmPop and onSignInProtocol both take the WorkDetailEntity early and end with an
         * int type.
         */
        void showConfirmPop(WorkDetailEntity workDetailEntity, int type);

        void onSignInProtocol(SignInProtocolEntity protocol, WorkDetailEntity workDetailEntity, String textMsg, int type);

        /**
         * 设置布局
         */
        void updateVLayout();

        void showRecommendJob(List<WorkEntity> recommendJob);

        void showPerfectDetailPop(PerfectJobDetailResp jobDetailResp);

        void showActivityPop(List<JumpEntity> list);

        void onIsNewer(NewComer newer);

        void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity cashSubsidyInfo);

        void onGetCashSubsidyInfoFailed();

    }
}
