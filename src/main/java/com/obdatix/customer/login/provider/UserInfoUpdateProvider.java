/*
 * Lets other modules, through the router path in its annotation, clear the stored login in one
 * call by deleting the session keys from the preference store.
 */
package com.obdatix.customer.login.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.db.PrefenceDao;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider;

import java.util.Arrays;

/**
 * The local user store's changes for other modules: the keys UserSessionUtil keeps go together.
 */
@Route(path = "/login/updateUserInfo")
public class UserInfoUpdateProvider implements IUserInfoUpdateProvider {

    /**
     * Nothing is prepared here, because each call builds its own PrefenceDao from the context it
     * is given.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void clearAllUserByOver(Context context) {
        // These are the four keys that UserSessionUtil.saveLoginUser writes, plus the head image
        // key kept under SPUtil; a key added there must be added here too, or it stays after a
        // clear.
        new PrefenceDao(context).deleteKeys(Arrays.asList(DBUtil.TOKEN, DBUtil.USER_ID, DBUtil.NAME, DBUtil.MOBILE,
                SPUtil.HEAD_IMG));
    }
}
