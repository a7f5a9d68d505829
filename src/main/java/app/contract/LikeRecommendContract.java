/*
 * Defines a presenter that likes and queries a job, cancels a sign-up, confirms delivery from a
 * parameter array, and loads recommendations and user info, along with a view that receives those
 * results. The presenter's method set matches LikeSignContract's, while the view here declares
 * only the boolean onSignSuccess form.
 */
package app.contract;

import android.os.Bundle;
import android.util.SparseArray;

import com.obdatix.common.entity.LikeQueryBean;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.UserEntity;
import com.obdatix.common.entity.WorkDetailEntity;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class LikeRecommendContract {

    public interface LikeRecommendPresenter extends BasePresenter {

        /**
         * Takes an int apply id, while the like methods take a long job id.
         */
        void cancelSignNew(int partJobApplyId);

        void confirmDelivery(String ageRange, SparseArray paramsArray, WorkDetailEntity workDetailEntity, boolean isScanBarCodeApply);

        void like(long jobId);

        void setBundle(Bundle bundle);

        void likeQuery(long jobId);

        void getRecommendJob();

        void getUserInfo();

        void jumpToSuccess();
    }

    public interface LikeRecommendView extends BaseView<LikeRecommendPresenter> {

        void showRecommendJob(ModuleEntry jobRecommendList);

        void setDialogDismiss();

        void showToast(String msg);

        void setDialogEnabled(String workLikeStatus, boolean isEnable);

        void showOnComplaint(String status);

        void startPayProcess(int payWayType);

        void likeInfo(LikeQueryBean likeQueryBean);

        void likeSuccess();

        void saveUserInfo(UserEntity userEntity);

        void onSignSuccess(boolean canToSign);

    }

}
