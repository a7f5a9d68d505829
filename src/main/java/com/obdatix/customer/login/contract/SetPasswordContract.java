package com.obdatix.customer.login.contract;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * Setting the logged-in user's password, typed twice.
 */
public class SetPasswordContract {

    public interface Presenter extends BasePresenter {
        void submit(String password, String passwordAgain);
    }

    public interface View extends BaseView<Presenter> {
    }
}
