/*
 * Transformer for Retrofit calls that subscribes on the io scheduler, checks each response and
 * delivers the envelope on the main thread. Subclasses supply the rules that classify an envelope
 * and the actions taken for an invalid login or a blacklisted user.
 */
package com.obdatix.disciplehttp.transformer;

import android.content.Context;

import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.exception.LoginException;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Runs a request off the main thread and hands its envelope to the main thread. An HTTP failure
 * becomes an HttpException; an envelope that the subclass's rules reject becomes a LoginException,
 * a BlackListException or a BusinessException, checked in that order.
 */
public abstract class DiscipleTransformer<U extends Response<D>, D extends BaseResponse> implements ObservableTransformer<U, D> {

    protected final Context context;

    public DiscipleTransformer(Context context) {
        this.context = context;
    }

    public abstract boolean isErrorResponse(Integer code, String msg, Boolean success);

    public abstract boolean isLoginInvalid(Integer code, String msg, Boolean success);

    public abstract void loginInvalid();

    public abstract boolean isBlackList(Integer code, String msg, Boolean success);

    public abstract void blackListInvalid(String title, String msg);

    @Override
    public ObservableSource<D> apply(Observable<U> upstream) {
        // check runs in map before observeOn, so it and the loginInvalid and blackListInvalid
        // callbacks run on the io thread, not the main thread.
        return upstream.subscribeOn(Schedulers.io())
                .map(this::check)
                .observeOn(AndroidSchedulers.mainThread());
    }

    private D check(U response) {
        D body = response.body();
        // A non-2xx status or a missing body becomes HttpException. That is not an IOException, so
        // BaseObserver routes it to onServerError rather than onBadNetError.
        if (!response.isSuccessful() || body == null) {
            throw new HttpException(response);
        }
        Integer code = body.getCode();
        String msg = body.getMsg();
        Boolean success = body.getSuccess();
        // A missing code becomes 0 in the thrown exceptions, while the rule methods still receive
        // the raw code, which may be null.
        int status = code == null ? 0 : code;
        // Checked first: an envelope that matches several rules throws only the first rule's
        // exception.
        if (isLoginInvalid(code, msg, success)) {
            loginInvalid();
            throw new LoginException(status, msg);
        }
        if (isBlackList(code, msg, success)) {
            blackListInvalid("", msg);
            throw new BlackListException(status, msg);
        }
        if (isErrorResponse(code, msg, success)) {
            throw new BusinessException(status, msg);
        }
        return body;
    }
}
