package app.main.common.util;

import android.util.Log;

/**
 * Traces of the sign-up flow, logged as they happen.
 */
public class TraceHelper {

    private static final String TAG = "TraceHelper";

    public static void signInFailedTrace(long partJobId, String reason) {
        Log.i(TAG, "sign-up failed: job " + partJobId + " " + reason);
    }
}
