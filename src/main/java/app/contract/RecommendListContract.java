/*
 * Presenter and view pair for a paged recommend list. The presenter's apply methods pass isPullNew
 * and jobSource instead of a WorkDetailEntity. The view gets the whole WorkListEntity, and
 * onSignInProtocol receives the same two values back.
 */
package app.contract;

import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public interface RecommendListContract {

    interface Presenter extends BasePresenter {

        void getRecommendJobList(int pageNumber);

        void confirmDelivery(long jobModeId, boolean isPullNew, int jobSource);
        void getApplyValidateState(long jobModeId, boolean isPullNew, int jobSource);

        void getBossAccountIdId(String partJobId, boolean isPullNew, int jobSource);

        void saveUserProtocol(String textMsg);
    }

    interface View extends BaseView<Presenter> {

        void showRecommendJob(WorkListEntity workListEntity);

        void onSignSuccess(int type);

        void onSignInProtocol(SignInProtocolEntity protocol,String textMsg, boolean isPullNew, int jobSource);
        void showEmptyView();
    }
}
