/*
 * Declares the tasks tab's presenter and view. The presenter covers app trials and their user
 * info, incentive counts and claims, the task home, and the newcomer tickets. The view gets each
 * result through a matching show or update method, plus swipe-progress, bad-network and
 * server-error states.
 */
package app.client.module.task.contract;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.task.entity.DirectionalTicketBean;
import com.obdatix.customer.task.entity.IncentiveNumberResp;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.customer.task.entity.OrienteerInfoVO;
import com.obdatix.customer.task.entity.TaskIncentiveResp;

import java.util.List;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * The tasks tab: the task home, its incentives, the app trials and the newcomer tickets.
 */
public class TaskHomeContract {

    public interface Presenter extends BasePresenter {
        void getCpaTaskFinish();

        void getCpaUserInfo();

        void getIncentiveNumber();

        /**
         * businessType is the key that TaskApi.getIncentiveTask expects for claiming a finished
         * task's reward. The result goes to showIncentiveTask.
         */
        void getIncentiveTask(String businessType);

        void getNewTaskHome(boolean isSwipe);

        void queryTicket(boolean receive);

        void receiveTicket(boolean isClick);
    }

    public interface View extends BaseView<Presenter> {
        void cpaTaskFinishToast(String text);

        void noticeCpaInitOrRefresh(String cuid);

        void showIncentiveNumber(IncentiveNumberResp resp);

        void showIncentiveTask(TaskIncentiveResp resp);

        void showSwipeProgress();

        void hideSwipeProgress();

        void showBadNet();

        void serverError();

        void updateData(NewTaskHomeBean entity);

        void showTicketWindow(OrienteerInfoVO info);

        void receiveTickets(boolean isClick);

        void showTaskTopTab(List<JumpEntity> tabs);

        void showDirectionalTicketPopup(List<DirectionalTicketBean> tickets);

        void showProgress(String message);
    }
}
