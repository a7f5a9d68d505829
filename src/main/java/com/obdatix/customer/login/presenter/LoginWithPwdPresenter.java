/*
 * Sends the phone and password to LoginService.loginWithPwd and handles the reply on the view's
 * activity, bound to the view's lifecycle. The progress shown on subscribe is hidden on error or
 * on completion. On success the returned user is saved as the session user and a UserInfoEvent is
 * posted before the screen closes. A user whose name is empty is first routed to the nickname
 * screen, with the user passed as JSON.
 */
package com.obdatix.customer.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.login.contract.LoginWithPwdContract;
import com.obdatix.customer.login.event.UserInfoEvent;
import com.obdatix.customer.login.service.LoginService;
import com.obdatix.customer.login.util.UserSessionUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.mobile.platform.api.entity.UserMode;
import com.obdatix.navigation.router.core.api.Router;
import com.obdatix.net.ApiFactory;
import com.obdatix.tools.json.GsonUtil;

import java.util.HashMap;
import java.util.Map;

import app.client.framework.mvp.base.BasePresenter;
import app.lib.bus.EventBusHelper;

/**
 * Logs in with phone and password. The user is kept as the logged-in one and the login screen
 * closes; a user without a nickname is asked for one first.
 */
public class LoginWithPwdPresenter extends BasePresenter<LoginWithPwdContract.View> implements LoginWithPwdContract.Presenter {

    public LoginWithPwdPresenter(LoginWithPwdContract.View view) {
        super(view);
    }

    @Override
    public void login(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", password);
        ApiFactory.create(LoginService.class).loginWithPwd(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<UserMode>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<UserMode> response) {
                        UserMode user = response.getData();
                        // Saved before the event is posted, so listeners that read the session
                        // find the new user.
                        UserSessionUtil.saveLoginUser(mView.getViewActivity(), user);
                        EventBusHelper.getInstance().post(new UserInfoEvent(true));
                        if (TextUtils.isEmpty(user.getName())) {
                            // The nickname screen receives the user as a JSON string under
                            // userData; the navigation starts before this activity finishes below.
                            Router.newInstance("/login/set_nickname").withString("userData", GsonUtil.GsonString(user))
                                    .navigation(mView.getViewActivity());
                        }
                        ((Activity) mView.getViewActivity()).finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hidden here because onComplete does not run after an error in RxJava.
                        mView.hideProgress();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // On success the progress is hidden here, after onNext has already
                        // finished the activity.
                        mView.hideProgress();
                    }
                });
    }
}
