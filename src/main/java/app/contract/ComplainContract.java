/*
 * Presenter and view pair for a complaint flow keyed by partJobApplyId. The presenter loads user
 * detail, complain status and remind requests. The view gets complaint dialogs, choose items, a
 * remind confirmation and a sign detail bean.
 */
package app.contract;

import com.obdatix.common.entity.SignChooseInfoEntity;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.SignDetailBean;

import java.util.List;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public interface ComplainContract {

    /**
     * Interface fields are implicitly public static final, so SURCHARGE_TYPE is a shared String
     * constant reachable as ComplainContract.SURCHARGE_TYPE.
     */
    String SURCHARGE_TYPE = "SURCHARGE";

    interface Presenter extends BasePresenter {
        void performUserDetail(long partJobApplyId);

        void performComplainStatusInfo(long partJobApplyId, int complainStatus);

        void checkChooseDialog(String cdata);

        /**
         * Both remind requests take partJobApplyId, as the first two requests do.
         */
        void performRemindCompany(long partJobApplyId);

        void performRemindCompanyPay(long partJobApplyId);
    }

    interface View extends BaseView<Presenter> {
        void updateChooseItems(List<SignChooseInfoEntity> list, String chooseType);

        void showComplainDialog(ComplainInfoResp resp);
        void showComplainSuccessDialog(ComplainInfoResp resp);
        void showComplainFailDialog(ComplainInfoResp resp);

        void showRemindSuccess();

        void updateUI(SignDetailBean bean);

        void showGetApplyUserFail();
    }
}
