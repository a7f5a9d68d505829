/*
 * Presenter and view pair for liking a job. like and likeQuery take a job id, cancelSignNew takes
 * an int apply id, and setBundle hands in an Android Bundle. The view receives the like query
 * result, user info, a pay start and a like success.
 */
package app.contract;

import android.os.Bundle;

import com.obdatix.common.entity.LikeQueryBean;
import com.obdatix.common.entity.UserEntity;
import com.obdatix.common.entity.WorkDetailEntity;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class LikeContract {
    public interface Presenter extends BasePresenter {
        void like(long jobId);

        void likeQuery(long jobId);

        /**
         * cancelSignNew takes partJobApplyId as an int, while ComplainContract takes the
         * same-named id as a long.
         */
        void cancelSignNew(int partJobApplyId);

        void jumpToSuccess();

        void getUserInfo();

        /**
         * Takes ageRange as a String alongside jobModeId, unlike the three-argument
         * confirmDelivery in the job contracts.
         */
        void confirmDelivery(String ageRange, long jobModeId, int jobSource, WorkDetailEntity entity);

        void setBundle(Bundle bundle);
    }

    public interface View extends BaseView<Presenter> {
        void likeInfo(LikeQueryBean likeQueryBean);

        void saveUserInfo(UserEntity userEntity);

        void startPayProcess(int jobsource);

        void likeSuccess();
    }
}
