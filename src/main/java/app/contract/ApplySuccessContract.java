/*
 * Declares the presenter and view pair for an apply-success flow. The presenter takes job-mode and
 * apply ids. The view's methods take recommended work lists, an apply-success response,
 * choose-dialog items and pay-dialog data. View extends BaseView typed on this Presenter, which
 * ties each view to this presenter type. Several presenter methods take a WorkDetailEntity
 * alongside jobModeId and jobSource, with the same signatures as the like-named methods in the job
 * contracts here.
 */
package app.contract;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.SignChooseInfoEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.entity.ApplySuccessResponse;

import java.util.List;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public interface ApplySuccessContract {
    interface Presenter extends BasePresenter {
        /**
         * 用户报名
         *
         * @param jobModeId
         * @param isPullNew
         */
        void applySuccess(long jobModeId, boolean isPullNew);

        /**
         * 获取弹窗数据
         *
         * @param jobModeId
         */
        void getChooseDialogInfo(long jobModeId);

        /**
         * 获取成功页信息
         */
        void getSuccessPageInfoType2();

        /**
         * 获取新版页面信息
         *
         * @param partJobApplyId
         */
        void getSuccessPageInfo(long partJobApplyId);

        void confirmDelivery(long jobModeId, int jobSource, WorkDetailEntity entity);

        void getApplyValidateState(long jobModeId, int jobSource, WorkDetailEntity workDetailEntity);

        /**
         * jumpToSuccess takes an ApplyResponseEntity, the same type that the view's showPayDialog
         * receives as its last argument.
         */
        void jumpToSuccess(ApplyResponseEntity data, long jobModeId);
    }

    interface View extends BaseView<Presenter> {
        /**
         * 展示推荐的兼职数据
         *
         * @param workEntityList
         */
        void showRecommend(List<WorkEntity> workEntityList);

        /**
         * 显示报名信息提交成功
         */
        void showState();

        /**
         * 显示按钮
         */
        void showButton();

        /**
         * onSignSuccess takes a bare int type, and this contract declares no constants for its
         * values.
         */
        void onSignSuccess(int type);

        /**
         * 展示报名成功
         *
         * @param applySuccessResponse
         */
        void applySuccess(ApplySuccessResponse applySuccessResponse, boolean isPullNew);

        /**
         * 展示报名失败
         */
        void applyFailed();

        /**
         * 展示弹窗
         *
         * @param chooseInfoList
         */
        void showChooseDialog(List<SignChooseInfoEntity> chooseInfoList);

        /**
         * @param workDetailEntity
         * @param faceTitle
         * @param applyResponseEntity
         */
        void showPayDialog(WorkDetailEntity workDetailEntity, String faceTitle, ApplyResponseEntity applyResponseEntity);
    }
}
