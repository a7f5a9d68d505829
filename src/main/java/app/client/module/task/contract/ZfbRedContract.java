package app.client.module.task.contract;

import com.obdatix.customer.task.entity.ZfbRedBean;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * The user's red packet, and reporting its task done.
 */
public class ZfbRedContract {

    public interface Presenter extends BasePresenter {
        void taskFinish();
    }

    public interface View extends BaseView<Presenter> {
        void onGetZfbRed(ZfbRedBean bean);

        void onTaskFinished();
    }
}
