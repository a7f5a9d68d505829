/*
 * Pairs the password-login presenter, which takes the phone number and password, with its view,
 * which adds nothing to BaseView.
 */
package com.obdatix.customer.login.contract;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * Login with phone and password.
 */
public class LoginWithPwdContract {

    public interface Presenter extends BasePresenter {
        void login(String phone, String password);
    }

    public interface View extends BaseView<Presenter> {
    }
}
