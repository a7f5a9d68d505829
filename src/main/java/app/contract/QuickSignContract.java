package app.contract;

import com.obdatix.customer.jobs.job.entity.QuickSignBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.mobile.platform.api.entity.UserMode;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class QuickSignContract {
    public interface Presenter extends BasePresenter {
        /**
         * Every argument is a String, including partJobId. Callers must convert numbers
         * themselves and keep this exact order.
         */
        void quicklySign(String mobile, String verifyCode, String name, String partJobId, String userRemark,
                         String sex, String educationType);

        /**
         * Needs both the mobile and the code sent to it.
         */
        void getUserInfo(String mobile, String verifyCode);

        void getVerifyCode(String mobile, String applySourceType);
    }

    public interface View extends BaseView<Presenter> {
        void showUserInf(UserMode userMode);

        void showQuickResult(BaseResponse<QuickSignBean> quickResultEntity);

        /**
         * Countdown callbacks with no arguments. The presenter decides when each one fires.
         */
        void countDownResult();

        void finishCountDown();
    }
}
