/*
 * Mirrors LikeRecommendContract with the same presenter methods for liking, querying, cancelling a
 * sign-up, confirming delivery, and loading recommendations and user info. Its view also declares
 * onSignSuccess(int areaType) alongside the boolean form, so an implementing view must handle
 * both.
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

public class LikeSignContract {

    public interface LikeSignPresenter extends BasePresenter {

        void cancelSignNew(int partJobApplyId);

        /**
         * ageRange is passed as a String and the request parameters as a SparseArray keyed by int,
         * together with the job detail and a scan flag.
         */
        void confirmDelivery(String ageRange, SparseArray paramsArray, WorkDetailEntity workDetailEntity, boolean isScanBarCodeApply);

        void like(long jobId);

        void setBundle(Bundle bundle);

        void likeQuery(long jobId);

        void getRecommendJob();

        void getUserInfo();

        void jumpToSuccess();
    }

    public interface LikeSignView extends BaseView<LikeSignPresenter> {

        void showRecommendJob(ModuleEntry jobRecommendList);

        void setDialogDismiss();

        void showToast(String msg);

        void setDialogEnabled(String workLikeStatus, boolean isEnable);

        void showOnComplaint(String status);

        void startPayProcess(int payWayType);

        void likeInfo(LikeQueryBean likeQueryBean);

        void likeSuccess();

        void saveUserInfo(UserEntity userEntity);

        void onSignSuccess(int areaType);

        void onSignSuccess(boolean canToSign);
    }

}
