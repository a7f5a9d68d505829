/*
 * Pairs a presenter that posts a complaint task with a view that receives the ComplainInfoResp
 * result.
 */
package app.contract;

import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;

import java.util.List;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class ComplainTaskContract {
    public interface ComplainTaskPresenter extends BasePresenter {

        void postComplainTask(String e1, String uploadPic, String serviceOrderCode, List<String> picArray, String
                ruleType, String complaintContent,String areaType,String areaCode);

        /**
         * Shorter overload without areaType and areaCode; a concrete presenter must provide both
         * forms.
         */
        void postComplainTask(String e1, String uploadPic, String serviceOrderCode, List<String> picArray, String
                ruleType, String complaintContent);
    }

    public interface ComplainTaskView extends BaseView<ComplainTaskPresenter> {

        void showComplainResult(ComplainInfoResp complaintResultEntity);
    }

}
