package app.client.module.task.api;

import com.obdatix.customer.task.entity.OrienteerInfoVO;
import com.obdatix.customer.task.entity.TicketDetailBean;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The user's pay-raise tickets.
 */
public interface TicketApi {

    /**
     * Whether the user may receive the newcomer tickets.
     */
    @FormUrlEncoded
    @POST("ticket/newer/query")
    Observable<Response<BaseResponse<OrienteerInfoVO>>> queryTicket(@FieldMap Map<String, String> params);

    /**
     * Gives the user the newcomer tickets, once.
     */
    @FormUrlEncoded
    @POST("ticket/newer/receive")
    Observable<Response<BaseResponse<List<TicketDetailBean>>>> receiveTicket(@FieldMap Map<String, String> params);

    /**
     * status, pageNum, pageSize: a page of the user's tickets of that status.
     */
    @FormUrlEncoded
    @POST("ticket/list")
    Observable<Response<BaseResponse<TicketListBean>>> getTicketList(@FieldMap Map<String, String> params);

    /**
     * ticketKey: exchanges the key for its ticket.
     */
    @FormUrlEncoded
    @POST("ticket/exchange")
    Observable<Response<BaseResponse<TicketDetailBean>>> exchangeTicket(@FieldMap Map<String, String> params);
}
