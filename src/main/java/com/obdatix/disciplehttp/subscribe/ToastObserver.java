package com.obdatix.disciplehttp.subscribe;

import android.content.Context;

import com.obdatix.common.util.ToastUtil;
import com.obdatix.disciplehttp.exception.BusinessException;

/**
 * An observer that tells the user of each failure in a toast: the server's message for a rejected
 * envelope.
 */
public abstract class ToastObserver<T> extends BaseObserver<T> {

    public ToastObserver(Context context) {
        super(context);
    }

    @Override
    public void onBusinessError(BusinessException exception) {
        ToastUtil.showShortStr(exception.getMsg());
    }

    @Override
    public void onBadNetError(Throwable e) {
        ToastUtil.showShortStr("网络连接失败，请检查网络");
    }

    @Override
    public void onServerError(Throwable e) {
        ToastUtil.showShortStr("服务器错误");
    }
}
