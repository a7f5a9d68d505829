package app.client.customer.featured.service;

import com.obdatix.common.entity.BaseList;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The featured tab's API: its feed of entries page by page (from 1), and the jobs that the feed of
 * style "5" shows above them.
 */
public interface FeaturedService {

    @FormUrlEncoded
    @POST("featured/list")
    Observable<Response<BaseResponse<BaseList<JumpEntity>>>> getFeaturedList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    @POST("featured/jobs")
    Observable<Response<BaseResponse<WorkListEntity>>> getFeaturedJobs();
}
