/*
 * Defines the presenter and view for collecting a job and applying from that screen. The presenter
 * takes a Bundle, toggles collection, and loads agreement status, multi-job items and pop-up info.
 * It also validates and then confirms an application by job id, area type and detail. Results
 * return through view callbacks for collection state, agreement, job items, pop-up info and the
 * pay process.
 */
package app.contract;

import android.os.Bundle;

import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import java.util.Map;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * Function:收藏
 */

public class CollectContract {

    public interface CollectPresenter extends BasePresenter {

        void setBundle(Bundle bundle);

        void collect(WorkDetailEntity detailObject, long jobId);

        void getUserAgreementStatus(String userId);

        void getMultiJobItems(String jobId);

        void getConfirmPopInfo();

        void getApplyValidateState(long jobId, int areaType, WorkDetailEntity workDetailEntity);

        void jumpToSuccess();

        void confirmDelivery(long jobId, int areaType, WorkDetailEntity workDetailEntity);
    }

    public interface CollectView extends BaseView<CollectPresenter> {

        void showJobInfoDialog();

        void startPayProcess(WorkDetailEntity detailObject, String jobId);

        void setCollection(boolean isCollection);

        void onUserAgreementSuccess(SignInProtocolEntity signInProtocolEntity);

        void setMultiJobItems(PartJobRecommend data);

        void confirmPopInfoBack(Map<String, ConfirmPopInfo> map);
    }
}
