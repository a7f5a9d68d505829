/*
 * Presenter and view pair for an intern screen. The presenter's only method is toIntern, and the
 * view can update with a PracticeApplyDetail, show a toast or loading message, and finish.
 */
package app.contract;

import com.obdatix.customer.jobs.job.entity.PracticeApplyDetail;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class InternContract {

    public interface Presenter extends BasePresenter {
        void toIntern();
    }

    public interface View extends BaseView<Presenter> {

        void updateUi(PracticeApplyDetail data);

        void showToast(String message);

        void showLoadingDialog(String message);

        void finish();
    }
}
