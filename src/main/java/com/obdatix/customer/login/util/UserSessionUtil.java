package com.obdatix.customer.login.util;

import android.content.Context;

import com.obdatix.common.config.AdConfigUtil;
import com.obdatix.common.db.PrefenceDao;
import com.obdatix.common.entity.MapBean;
import com.obdatix.common.util.DBUtil;
import com.obdatix.mobile.platform.api.entity.UserMode;

import java.util.Arrays;

/**
 * Keeps the logged-in user in the local store, where DBUtil and LoginHelper read it.
 */
public class UserSessionUtil {

    public static void saveLoginUser(Context context, UserMode user) {
        new PrefenceDao(context).insertAll(Arrays.asList(
                new MapBean(DBUtil.TOKEN, user.getToken()),
                new MapBean(DBUtil.USER_ID, String.valueOf(user.getUserId())),
                new MapBean(DBUtil.NAME, user.getName()),
                new MapBean(DBUtil.MOBILE, user.getMobile())));
    }

    /**
     * Fetches the user's A/B switches again: they come with the server's configuration.
     */
    public static void getAbTest(Context context) {
        AdConfigUtil.update(context);
    }
}
