package com.obdatix.common.util;

import android.content.Context;

import com.obdatix.common.db.PrefenceDao;

/**
 * Reads the logged-in user from the local store, where UserSessionUtil keeps it under these keys.
 */
public class DBUtil {

    public static final String TOKEN = "token";
    public static final String USER_ID = "userId";
    public static final String NAME = "name";
    public static final String MOBILE = "mobile";
    public static final String HX_USERNAME = "hxUsername";
    public static final String HX_PASSWORD = "hxPassword";

    public static String getToken(Context context) {
        return new PrefenceDao(context).getValue(TOKEN);
    }

    public static String getName(Context context) {
        return new PrefenceDao(context).getValue(NAME);
    }

    /**
     * The name of the user's city (SPUtil keeps it), or null.
     */
    public static String getCityName(Context context) {
        return SPUtil.getLocationCity(context);
    }

    /**
     * The user's chat account, or "" while the user has none.
     */
    public static String getHXUsername(Context context) {
        return new PrefenceDao(context).getValue(HX_USERNAME);
    }

    public static String getHXPassword(Context context) {
        return new PrefenceDao(context).getValue(HX_PASSWORD);
    }
}
