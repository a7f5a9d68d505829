package com.obdatix.common.util.push;

import android.content.Context;
import android.util.Log;

/**
 * Reports that a push message was opened (the push service is not part of this build: the
 * report is logged).
 */
public class NotificationHelper {

    private static final NotificationHelper INSTANCE = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void sendNotificationMsg(Context context, int type, String dataId, String pushOrderNumber) {
        Log.i("NotificationHelper", "push " + pushOrderNumber + " opened: type " + type + " data " + dataId);
    }
}
