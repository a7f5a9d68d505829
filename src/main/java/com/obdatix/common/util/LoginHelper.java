package com.obdatix.common.util;

import android.content.Context;

/**
 * Whether a user is logged in.
 */
public class LoginHelper {

    public static boolean isLogout(Context context) {
        return TextUtil.isEmpty(DBUtil.getToken(context));
    }
}
