package app.client.customer.featured.contract;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.BaseList;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.route.entity.JumpEntity;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * The featured feed of style "5", with its jobs and their sign-up in place.
 */
public interface FeaturedContract5 {

    interface Presenter extends BasePresenter {
        void getFeaturedList(int page, int pageSize);

        /**
         * Loads the job and signs the user up for it; a place to pay for opens the pay popup.
         */
        void getWorkDetail(long partJobId);

        void jumpToSuccess(ApplyResponseEntity applyResponse, long partJobId);
    }

    interface View extends BaseView<Presenter> {
        /**
         * The page (tag) could not be loaded.
         */
        void showErrorFrag(int tag);

        /**
         * The jobs come with the first page only (null on the others).
         */
        void setFeaturedList(BaseList<JumpEntity> featuredList, WorkListEntity jobs);

        void onSignSuccess();

        void showPayDialog(WorkDetailEntity detail, String partJobApplyId, ApplyResponseEntity applyResponse);
    }
}
