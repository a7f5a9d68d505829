package com.obdatix.common.util.entity;

import android.content.Context;
import android.util.Log;

/**
 * Simple statistics events of a job, logged as they happen.
 */
public class StatisticsUtil {

    public static void simpleStatisticsPartJobIdAction(Context context, String eventId, long partJobId) {
        Log.i("StatisticsUtil", eventId + " job " + partJobId);
    }
}
