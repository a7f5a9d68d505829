/*
 * Presenter and view pair for a job list with apply steps. getJob pages through a module, and the
 * apply methods carry a WorkDetailEntity. The view shows a ModuleEntry, an empty state,
 * confirm-pop data and sign-in protocol data.
 */
package app.contract;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import java.util.Map;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public interface JobApplyContract {
    /**
     * This CODE_200 is a separate constant from the like-named fields in JobListContract and
     * WorkDetailContract, so the copies have to be kept in step by hand.
     */
    int CODE_200 = 200;

    interface Presenter extends BasePresenter {

        void jumpToSuccess(ApplyResponseEntity data, long jobModeId);

        void getJob(int pageNum, int moduleId, String labelId, String callbackToken);

        void confirmDelivery(long jobModeId, int jobSource, WorkDetailEntity entity);

        void getApplyValidateState(long jobModeId, int jobSource, WorkDetailEntity workDetailEntity);

        void getBossAccountIdId(String partJobId, int jobSource);

        void saveUserProtocol(String textMsg);

        void getConfirmPopInfo();
    }

    interface View extends BaseView<Presenter> {
        void showJob(ModuleEntry moduleEntry);

        void showEmptyView();

        void onSignSuccess(int type);

        void confirmPopInfoBack(Map<String, ConfirmPopInfo> map);

        void showPayDialog(WorkDetailEntity workDetailEntity, String faceTitle, ApplyResponseEntity applyResponseEntity);

        void showConfirmPop(WorkDetailEntity workDetailEntity, int type);

        /**
         * onSignInProtocol carries the protocol, the work detail, a text message and an int type;
         * the textMsg matches the one that saveUserProtocol takes.
         */
        void onSignInProtocol(SignInProtocolEntity protocol, WorkDetailEntity workDetailEntity, String textMsg, int type);
    }
}
