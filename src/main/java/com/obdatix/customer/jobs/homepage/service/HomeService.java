package com.obdatix.customer.jobs.homepage.service;

import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.CityClass;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeInfoEntity;
import com.obdatix.customer.jobs.job.entity.NewComer;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The home page's API: what the home shows for a city (cityId) and what it offers the user at
 * start.
 */
public interface HomeService {

    @FormUrlEncoded
    @POST("home/info/get")
    Observable<Response<BaseResponse<HomeInfoEntity>>> getHomeInfo(@FieldMap Map<String, String> params);

    /**
     * The jobs of the city offered to the user at start.
     */
    @FormUrlEncoded
    @POST("home/recommend/tasks")
    Observable<Response<BaseResponse<List<WorkEntity>>>> getRecommendTasks(@FieldMap Map<String, String> params);

    /**
     * command: a shared text; where its share code leads, or no data.
     */
    @FormUrlEncoded
    @POST("home/command/parse")
    Observable<Response<BaseResponse<JumpEntity>>> parseCommand(@FieldMap Map<String, String> params);

    @POST("home/newcomer/get")
    Observable<Response<BaseResponse<NewComer>>> getNewComer();

    @POST("home/subsidy/get")
    Observable<Response<BaseResponse<CashSubsidyInfoEntity>>> getCashSubsidyInfo();

    /**
     * The activities of the city running today.
     */
    @FormUrlEncoded
    @POST("home/activity/list")
    Observable<Response<BaseResponse<List<JumpEntity>>>> getActivityPops(@FieldMap Map<String, String> params);

    @POST("city/open/list")
    Observable<Response<BaseResponse<List<CityClass>>>> getOpenCities();
}
