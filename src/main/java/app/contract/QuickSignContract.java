package app.contract;

import com.obdatix.customer.jobs.job.entity.QuickSignBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.mobile.platform.api.entity.UserMode;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class QuickSignContract {
    public interface Presenter extends BasePresenter {
        /**
         * Every argument is a String, including todayScheduleNum. Callers must convert numbers
         * themselves and keep this exact order.
         */
        void quicklySign(String modeId, String realName, String phone, String code, String todayScheduleNum,
                         String otherWishList, String otherWishMsg);

        /**
         * Needs both a user mode id and a token. getVerifyCode takes the same pair.
         */
        void getUserInfo(String userModeID, String userToken);

        void getVerifyCode(String userModeID, String userToken);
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
