/*
 * Presenter and view pair for sign actions. Cancel, complete and cancel-with-refund each take
 * String arguments only. The view has one callback, handleSignResult, which takes a raw
 * BaseResponse.
 */
package app.contract;

import com.obdatix.disciplehttp.response.BaseResponse;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class SignActionContract {
    public interface Presenter extends BasePresenter {
        void cancelSign(String partJobId, String cancelCode, String sourceCode);

        void applyCompleteSign(String partJobId,String completeType);

        void applyCancelSign(String partJobId,String cancelRefund,String jobQuitDesc);
    }

    public interface View extends BaseView<Presenter> {
        void handleSignResult(BaseResponse baseResponse);
    }
}
