package com.obdatix.customer.login.service;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.mobile.platform.api.entity.UserMode;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The account API.
 */
public interface LoginService {

    /**
     * mobile and password; answers the user with a new token.
     */
    @FormUrlEncoded
    @POST("account/login/password")
    Observable<Response<BaseResponse<UserMode>>> loginWithPwd(@FieldMap Map<String, String> params);

    /**
     * password: the logged-in user's new password.
     */
    @FormUrlEncoded
    @POST("account/password/set")
    Observable<Response<BaseResponse>> setPassword(@FieldMap Map<String, String> params);

    /**
     * The logged-in user's fields to change, such as name.
     */
    @FormUrlEncoded
    @POST("account/user/update")
    Observable<Response<BaseResponse>> updateUserInfo(@FieldMap Map<String, String> params);
}
