package app.client.module.task.api;

import com.obdatix.customer.task.entity.ZfbRedBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The user's red packet and its task.
 */
public interface ZfbRedApi {

    @FormUrlEncoded
    @POST("task/zfbred/get")
    Observable<Response<BaseResponse<ZfbRedBean>>> getZfbRed(@FieldMap Map<String, String> params);

    /**
     * Reports the red packet's task done, once.
     */
    @FormUrlEncoded
    @POST("task/zfbred/finish")
    Observable<Response<BaseResponse<Object>>> taskFinish(@FieldMap Map<String, String> params);
}
