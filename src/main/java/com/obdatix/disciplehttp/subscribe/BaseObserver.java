package com.obdatix.disciplehttp.subscribe;

import android.content.Context;

import com.obdatix.disciplehttp.exception.BusinessException;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer of a request that sorts its failures: a rejected envelope goes to onBusinessError,
 * a failed connection to onBadNetError, anything else to onServerError; onComplete follows
 * either way. None of them shows anything here.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    protected final Context context;

    public BaseObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof BusinessException) {
            onBusinessError((BusinessException) e);
        } else if (e instanceof IOException) {
            onBadNetError(e);
        } else {
            onServerError(e);
        }
        // a failed stream ends here too, so what onComplete hides (a spinner) is hidden either way
        onComplete();
    }

    public void onBusinessError(BusinessException exception) {
    }

    public void onBadNetError(Throwable e) {
    }

    public void onServerError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
