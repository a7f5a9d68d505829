/*
 * Pairs a presenter that submits a complaint from an ExtraChargeEntity and a list of uploaded
 * picture strings with a view that receives the ComplainInfoResp result.
 */
package app.contract;

import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.ExtraChargeEntity;

import java.util.List;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * Function:违规举报
 */

public class ComplainSubmitContract {
    public interface ComplainSubmitPresenter extends BasePresenter {
        void submitComplain(ExtraChargeEntity info, List<String> uploadPics);
    }

    public interface ComplainSubmitView extends BaseView<ComplainSubmitPresenter> {

        void showComplainResult(ComplainInfoResp complaintResultEntity);
    }
}
