// Stand-in for the push service's report that a push message was opened, an outside service
// that this program cannot reach: the report is logged.
package com.obdatix.common.util.push;

import android.content.Context;
import android.util.Log;

/**
 * Reports that a push message was opened.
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
