/*
 * Presenter and view pair for recommended jobs. getRecommendJob takes a job id, user age, gender
 * and education, and getRecommendJobType2 takes nothing. The three apply methods, onSignSuccess
 * and showPayDialog have the same signatures as in ApplySuccessContract.
 */
package app.contract;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;

import java.util.List;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public interface RecommendJobContract {
    interface Presenter extends BasePresenter {
        /**
         * Mixes the numeric job id and age with gender and education type as Strings. Keep this
         * argument order.
         */
        void getRecommendJob(long partJobId, int userAge, String userGender, String userEducationType);

        void getRecommendJobType2();

        void confirmDelivery(long jobModeId, int jobSource, WorkDetailEntity entity);

        void getApplyValidateState(long jobModeId, int jobSource, WorkDetailEntity workDetailEntity);

        void jumpToSuccess(ApplyResponseEntity data, long jobModeId);
    }

    interface View extends BaseView<Presenter> {
        /**
         * showRecommendJob takes a bare list here, where RecommendListContract's showRecommendJob
         * takes a WorkListEntity.
         */
        void showRecommendJob(List<WorkEntity> recommendList);

        void onSignSuccess(int type);

        void showPayDialog(WorkDetailEntity workDetailEntity, String faceTitle, ApplyResponseEntity applyResponseEntity);
    }
}
