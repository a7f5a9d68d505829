package com.obdatix.common.http;

import android.content.Context;

import com.obdatix.disciplehttp.subscribe.ToastObserver;

/**
 * An observer of a business request: its failures are told in a toast, a rejected envelope with
 * the server's message.
 */
public abstract class BaseBusinessObserver<T> extends ToastObserver<T> {

    public BaseBusinessObserver(Context context) {
        super(context);
    }
}
