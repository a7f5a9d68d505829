package app.client.module.task.api;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.task.entity.CpaFinshAdData;
import com.obdatix.customer.task.entity.CpaUserInfo;
import com.obdatix.customer.task.entity.DirectionalTicketBean;
import com.obdatix.customer.task.entity.IncentiveNumberResp;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The reward tasks of the user: the task home, its incentives and the app trials.
 */
public interface TaskApi {

    /**
     * The app trials that the user finished since last asked.
     */
    @FormUrlEncoded
    @POST("task/cpa/finish")
    Observable<Response<BaseResponse<List<CpaFinshAdData>>>> getCpaTaskFinish(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("task/cpa/user")
    Observable<Response<BaseResponse<CpaUserInfo>>> getCpaUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("task/incentive/number")
    Observable<Response<BaseResponse<IncentiveNumberResp>>> getIncentiveNumber(@FieldMap Map<String, String> params);

    /**
     * businessType: claims the reward of that finished task.
     */
    @FormUrlEncoded
    @POST("task/incentive/claim")
    Observable<Response<BaseResponse<TaskIncentiveResp>>> getIncentiveTask(@FieldMap Map<String, String> params);

    /**
     * payType, deviceOS: the task home.
     */
    @FormUrlEncoded
    @POST("task/home/get")
    Observable<Response<BaseResponse<NewTaskHomeBean>>> getNewTaskHome(@FieldMap Map<String, String> params);

    /**
     * resourceType: the entries over the task home.
     */
    @FormUrlEncoded
    @POST("task/tab/list")
    Observable<Response<BaseResponse<List<JumpEntity>>>> getTaskTopTabList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("task/ticket/directional")
    Observable<Response<BaseResponse<List<DirectionalTicketBean>>>> getDirectionalTicket(@FieldMap Map<String, String> params);
}
