/*
 * Defines the presenter and view pair for applying to a job. The presenter takes either a job id
 * or a parameter array together with the job detail, runs validation and delivery calls, and
 * answers through view callbacks such as the pay dialog, sign success, collection state and
 * recommendations. The view interface is generic over its presenter type, so narrower presenter
 * interfaces can reuse the same callbacks.
 */
package app.contract;

import android.os.Bundle;
import android.util.SparseArray;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.entity.ApplyRequestEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import java.util.List;
import java.util.Map;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * Function:报名
 */

public class ApplyContract {

    public interface ApplyPresenter extends BasePresenter {

        /**
         * Overloaded below with a SparseArray form that also takes an extendMap of boolean flags;
         * a concrete presenter must supply both versions.
         */
        void getApplyValidateState(long jobId, boolean isScanSign, int signInMethod, WorkDetailEntity workDetailEntity);

        void confirmDelivery(long jobId, boolean isScanSign, int signInMethod, WorkDetailEntity workDetailEntity);

        void jumpToSuccess(ApplyResponseEntity applyResponseEntity, long jobId);

        /**
         * Second confirmDelivery overload: it carries the parameter array, two sensors click
         * strings and the request entity in place of a job id and sign-in method.
         */
        void confirmDelivery(SparseArray paramsArray, String sensorsClickName, String sensorsClickWorkType, WorkDetailEntity detailObject,
                             ApplyRequestEntity applyRequestEntity, boolean isScanBarCodeApply);

        void setBundle(Bundle bundle);

        void collect(WorkDetailEntity detailObject, long jobId);

        void noticeTimer();

        void jobFlashFocus();

        void getUserAgreementStatus(String userId);

        void getMultiJobItems(String jobId, boolean jobIdIsCollectId);

        void destroy();

        void getApplyValidateState(SparseArray paramsArray, Map<String, Boolean> extendMap,
                                   WorkDetailEntity detailObject, ApplyRequestEntity applyRequestEntity, boolean isScanBarCodeApply);

        void getRecommendJob(String uniqueId);

        void getConfirmPopInfo();

    }

    /**
     * T is bound to ApplyPresenter, so a sub-contract such as the extended apply contract can bind
     * a view to its own presenter interface.
     */
    public interface ApplyView<T extends ApplyPresenter> extends BaseView<T> {

        void showPayDialog(WorkDetailEntity detailObject, String jobId, ApplyResponseEntity data);

        void showRecommendJob(List<WorkEntity> jobRecommendList);

        void hideNoticePop();

        void showNotice();

        void setDialogDismiss();

        void showToast(String msg);

        void setDialogEnabled(String workLikeStatus, boolean isEnable);

        void showOnComplaint(String status);

        void setCollection(boolean isCollection);

        void onUserAgreementSuccess(SignInProtocolEntity signInProtocolEntity);

        void setMultiJobItems(PartJobRecommend data);

        /**
         * Overloaded: one form takes an int areaType and the other a boolean canToSign, so an
         * implementing view must handle both.
         */
        void onSignSuccess(int areaType);

        void onSignSuccess(boolean canToSign);

        void confirmPopInfoBack(Map<String, ConfirmPopInfo> map);

        void checkApplyStatus(boolean canApply);
    }

}
