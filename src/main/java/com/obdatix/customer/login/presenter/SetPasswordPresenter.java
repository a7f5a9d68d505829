/*
 * Checks the two entries locally and only then sends the password to LoginService.setPassword; an
 * empty first entry or a mismatch shows a toast and sends nothing. On a reply, the server's
 * message is shown as a toast and the activity closes. The request is tied to the view's
 * lifecycle.
 */
package com.obdatix.customer.login.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.login.contract.SetPasswordContract;
import com.obdatix.customer.login.service.LoginService;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.net.ApiFactory;

import java.util.HashMap;
import java.util.Map;

import app.client.framework.mvp.base.BasePresenter;

/**
 * Sets the logged-in user's password once both entries match; the screen closes when the server
 * has stored it.
 */
public class SetPasswordPresenter extends BasePresenter<SetPasswordContract.View> implements SetPasswordContract.Presenter {

    public SetPasswordPresenter(SetPasswordContract.View view, Bundle arguments) {
        super(view);
    }

    @Override
    public void submit(String password, String passwordAgain) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortStr("请输入密码");
            return;
        }
        // The first entry is known to be non-empty here, so equals is safe to call on it; a null
        // second entry fails the match, and so do "abc" and "abd", which stop here.
        if (!password.equals(passwordAgain)) {
            ToastUtil.showShortStr("两次输入的密码不一致");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        ApiFactory.create(LoginService.class).setPassword(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        // The toast text is whatever message the server returned.
                        ToastUtil.showShortStr(response.getMsg());
                        ((Activity) mView.getViewActivity()).finish();
                    }
                });
    }
}
