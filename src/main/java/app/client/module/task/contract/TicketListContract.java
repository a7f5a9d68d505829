/*
 * Declares the presenter and view for one status's tickets: getTicketList asks for a page, and the
 * view gets it through showTicket or one of two error states.
 */
package app.client.module.task.contract;

import com.obdatix.customer.task.entity.TicketListBean;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * The user's tickets of one status, page by page.
 */
public class TicketListContract {

    public interface Presenter extends BasePresenter {
        void getTicketList(int page, int pageSize, int status);
    }

    public interface View extends BaseView<Presenter> {
        void showTicket(TicketListBean bean);

        void badNet();

        void serverError();
    }
}
