/*
 * Presenter and view pair that merges the job-list paging of JobApplyContract with the home-page
 * calls of HomeContract. The presenter has getJob, the apply and protocol methods, and the home
 * info, recommend, newcomer, cash-subsidy and activity-pop requests. Its View joins both sets
 * likewise, except that showRes takes one list of jump entities instead of HomeContract's three.
 * Presenter and View are nested interfaces, so they are implicitly public and static.
 */
package app.contract;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.NewComer;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import java.util.List;
import java.util.Map;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public interface JobContract {
    interface Presenter extends BasePresenter {
        /**
         * getJob takes a page number, module id, label id and callback token in that order, the
         * same signature as in JobApplyContract.
         */
        void getJob(int pageNum, int moduleId, String labelId, String callbackToken);

        void performHomeInfo();

        void performTaoCMD();

        void performRecommendJob();

        void confirmDelivery(long jobModeId, int jobSource, WorkDetailEntity entity);

        void getApplyValidateState(long jobModeId, int jobSource, WorkDetailEntity workDetailEntity);

        void jumpToSuccess(ApplyResponseEntity data, long jobModeId);

        void getBossAccountIdId(String partJobId, int jobSource);

        void saveUserProtocol(String textMsg);

        void getIsNewer();

        void getCashSubsidyInfo();

        void getActivityPopStatus();

        void getConfirmPopInfo();
    }

    interface View extends BaseView<Presenter> {
        void showTab(List<TabItemConfig> transferList);

        void showJob(ModuleEntry moduleEntry);

        void setSearches(List<HintDefaultEntity> defaultList);

        void showEmpty();

        /**
         * This showRes takes a single list, so a class implementing both this View and
         * HomeContract.View would need both overloads.
         */
        void showRes(List<JumpEntity> jumpEntityList);

        void showRecommendJob(List<WorkEntity> recommendList);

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
