/*
 * Presenter and view pair for a paged job list. loadMoreJobList takes a page number. showJobList
 * receives a work list with LocationResources and a guide flag. showMoreJobList, documented as the
 * load-more list, receives a work list and a public-salary flag. The apply, protocol, newcomer,
 * cash-subsidy and activity-pop methods repeat the signatures in JobContract.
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
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

import java.util.List;
import java.util.Map;

public interface JobListContract {
    /**
     * This CODE_200 is separate from the ones in JobApplyContract and WorkDetailContract; all
     * three are implicitly public static final int.
     */
    int CODE_200 = 200;

    interface Presenter extends BasePresenter {
        void jumpToSuccess(ApplyResponseEntity data, long jobModeId);

        void performHomeInfo();

        void performTaoCMD();

        /**
         * getTuiaGameCenterUrl has no matching view callback in this contract.
         */
        void getTuiaGameCenterUrl();

        void loadMoreJobList(int pageNum);

        void performRecommendJob();

        void confirmDelivery(long jobModeId, int jobSource, WorkDetailEntity entity);

        void getApplyValidateState(long jobModeId, int jobSource, WorkDetailEntity workDetailEntity);

        void getBossAccountIdId(String partJobId, int jobSource);

        void saveUserProtocol(String textMsg);

        void getIsNewer();

        void getCashSubsidyInfo();

        void getActivityPopStatus();

        void getConfirmPopInfo();
    }

    interface View extends BaseView<Presenter> {
        /**
         * 显示空布局
         */
        void showEmpty();

        /**
         * 显示招聘列表为空
         */
        void showEmptyJobList();

        /**
         * showRes takes two lists of jump entities, unlike the one-list version in JobContract and
         * the three-list version in HomeContract.
         */
        void showRes(List<JumpEntity> jumpEntityList, List<JumpEntity> newJumpEntityList);

        /**
         * Both work-list parameters are marked NonNull, so pass an empty list rather than null; an
         * empty job list also has its own showEmptyJobList.
         */
        void showJobList(@NonNull List<WorkEntity> workEntityList, LocationResources resources,
                         boolean hasGuide);

        /**
         * 显示加载更多的数据列表
         *
         * @param workEntityList
         */
        void showMoreJobList(@NonNull List<WorkEntity> workEntityList, boolean hasPublicSalaryVersion);

        void showRecommendJob(List<WorkEntity> recommendList);

        /**
         * 刷新布局
         */
        void refreshComplete();

        void onSignSuccess(int type);

        void confirmPopInfoBack(Map<String, ConfirmPopInfo> map);

        void showPayDialog(WorkDetailEntity workDetailEntity, String faceTitle, ApplyResponseEntity applyResponseEntity);

        void showConfirmPop(WorkDetailEntity workDetailEntity, int type);

        void onSignInProtocol(SignInProtocolEntity protocol, WorkDetailEntity workDetailEntity, String textMsg, int type);

        void showActivityPop(List<JumpEntity> list);

        void onIsNewer(NewComer newer);

        void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity cashSubsidyInfo);

        void onGetCashSubsidyInfoFailed();
    }
}
