/*
 * Declares the ticket page's presenter and view. The presenter handles exchanging a ticket key,
 * getExchangeTask, and paging the user's tickets by status. The view gets the exchange result, a
 * URL for showDuiBa, a list page, and two error states.
 */
package app.client.module.task.contract;

import com.obdatix.customer.task.entity.TicketDetailBean;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * Exchanging a ticket by its key, the points mall, and the user's tickets.
 */
public class TicketContract {

    public interface Presenter extends BasePresenter {
        void exchangeTicket(String ticketKey);

        void getExchangeTask(String code, String link);

        void getTicketList(int page, int pageSize, int status);
    }

    public interface View extends BaseView<Presenter> {
        /**
         * This receives the whole response envelope, whereas showTicketList gets only the list.
         */
        void showExchangeCardResult(BaseResponse<TicketDetailBean> response);

        void showDuiBa(String url);

        void showTicketList(TicketListBean bean);

        void badNet();

        void serverError();
    }
}
