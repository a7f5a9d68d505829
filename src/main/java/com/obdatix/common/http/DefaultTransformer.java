/*
 * Supplies DiscipleTransformer with the app's checks of an envelope's code; msg and success are
 * ignored in every check. A null code counts as an error but not as an invalid login, and no code
 * is ever treated as blacklisted.
 */
package com.obdatix.common.http;

import android.content.Context;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.transformer.DiscipleTransformer;

import retrofit2.Response;

/**
 * The app's rules for an envelope: 4000 is success, 4004 an invalid login, any other code an
 * error.
 */
public class DefaultTransformer<U extends Response<D>, D extends BaseResponse> extends DiscipleTransformer<U, D> {

    public static final int SUCCESS = 4000;
    public static final int LOGIN_INVALID = 4004;

    public DefaultTransformer(Context context) {
        super(context);
    }

    @Override
    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
        return code == null || code != SUCCESS;
    }

    @Override
    public boolean isLoginInvalid(Integer code, String msg, Boolean success) {
        return code != null && code == LOGIN_INVALID;
    }

    /**
     * Empty, so an invalid login gets no handling of its own here.
     */
    @Override
    public void loginInvalid() {
    }

    @Override
    public boolean isBlackList(Integer code, String msg, Boolean success) {
        return false;
    }

    @Override
    public void blackListInvalid(String title, String msg) {
    }
}
