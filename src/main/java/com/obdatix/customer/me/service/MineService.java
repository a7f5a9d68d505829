/*
 * Retrofit interface in which each method posts a form built from the given map. Each emits the
 * whole HTTP response, so callers can check the status before they read the BaseResponse body.
 */
package com.obdatix.customer.me.service;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.me.entity.ApplyInfoEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The "Me" page's API.
 */
public interface MineService {

    /**
     * The count arrives as text, not as a number, so callers parse it before any arithmetic.
     */
    @FormUrlEncoded
    @POST("me/apply/info")
    Observable<Response<BaseResponse<ApplyInfoEntity>>> getApplyInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("me/resource/list")
    Observable<Response<BaseResponse<List<JumpEntity>>>> getModuleRes(@FieldMap Map<String, String> params);
}
