package com.obdatix.mobile.platform.api.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Changes the locally kept user, for the parts outside the login module (route
 * "/login/updateUserInfo").
 */
public interface IUserInfoUpdateProvider extends IProvider {

    /**
     * Forgets the logged-in user: the app is logged out.
     */
    void clearAllUserByOver(Context context);
}
