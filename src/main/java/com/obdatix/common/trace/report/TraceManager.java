package com.obdatix.common.trace.report;

import android.util.Log;

import com.obdatix.common.dataengine.bean.TraceData;

/**
 * Reports the app's click and exposure events, logged as they happen. Pages call
 * TraceManager.TraceReporter.traceClickEvent(..) or TraceManager.instance.traceClickEvent(..).
 * An event without data is not reported.
 */
public class TraceManager {

    public static final TraceReporter instance = new TraceReporter();

    public static class TraceReporter {

        private static final String TAG = "TraceManager";

        public static void traceClickEvent(TraceData data) {
            report("click", data);
        }

        public static void traceExposureEvent(TraceData data) {
            report("exposure", data);
        }

        private static void report(String action, TraceData data) {
            if (data != null) {
                Log.i(TAG, action + " at " + data);
            }
        }
    }
}
