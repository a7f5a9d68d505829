package com.obdatix.common.config;

import android.content.Context;

import com.obdatix.common.db.PrefenceDao;

/**
 * The app's switches by slot (ads, entries and pop-ups that the server may turn off), kept in the
 * local store as the server's configuration gives them.
 */
public class AdConfigUtil {

    static final String HIDDEN_KEY = "config_hidden_";

    public static boolean isHidden(Context context, int slot) {
        return new PrefenceDao(context).getBooleanValue(HIDDEN_KEY + slot, false);
    }
}
