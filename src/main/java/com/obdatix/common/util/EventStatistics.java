/*
 * Writes each statistics event to the Android log under one tag, as a line of action, position and
 * remark. Positional events go through log, which joins page, area and item as
 * positionFir/positionSec/positionThi. Job events go through statisticNewEventAction, and sign-up
 * successes log a line of their own.
 */
package com.obdatix.common.util;

import android.util.Log;

import com.obdatix.common.dataengine.bean.EventEntity;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;

/**
 * The app's statistics events, logged as they happen: clicks (C) and exposures (P) at a position,
 * and sign-ups.
 */
public class EventStatistics {

    private static final String TAG = "EventStatistics";

    public static void statisticEventActionC(TrackPositionIdEntity position, long positionThi) {
        // The short form passes an empty remark, so the line ends with a trailing space.
        statisticEventActionC(position, positionThi, "");
    }

    public static void statisticEventActionC(TrackPositionIdEntity position, long positionThi, String remark) {
        log("click", position, positionThi, remark);
    }

    public static void statisticEventActionP(TrackPositionIdEntity position, long positionThi) {
        log("exposure", position, positionThi, "");
    }

    /**
     * A click on a resource that the server handed out.
     */
    public static void statisticNewEventActionC(TrackPositionIdEntity position, long positionThi, JumpEntity resource) {
        // A null resource logs no remark; otherwise only its businessId is written, for example
        // "resource 42".
        log("click", position, positionThi, resource == null ? "" : "resource " + resource.businessId);
    }

    public static void statisticNewEventActionP(TrackPositionIdEntity position, long positionThi, JumpEntity resource) {
        log("exposure", position, positionThi, resource == null ? "" : "resource " + resource.businessId);
    }

    public static void statisticADEventActionC(TrackPositionIdEntity position, long positionThi, long adId) {
        log("ad click", position, positionThi, "ad " + adId);
    }

    /**
     * An event of a job's page: eventType 1 an exposure, 2 a click.
     */
    public static void statisticNewEventAction(long partJobId, int businessType, String eventId, int eventType, String remark) {
        // Any eventType other than 2 is logged as an exposure, and businessType is not written at
        // all.
        Log.i(TAG, (eventType == 2 ? "click " : "exposure ") + eventId + " of job " + partJobId + " " + remark);
    }

    public static void statisticNewSignEventAction(String algorithmStrategyId, long partJobId, int businessType, String eventId,
                                                   int eventType, String remark) {
        // Appends the strategy id to the remark: remark "x" and strategy "s1" give "x strategy
        // s1"; a null id prints as "null".
        statisticNewEventAction(partJobId, businessType, eventId, eventType, remark + " strategy " + algorithmStrategyId);
    }

    public static void uploadEventNow(EventEntity event) {
        // event must not be null, or toString throws.
        Log.i(TAG, event.toString());
    }

    public static void uploadSignSuccessEvent(String algorithmStrategyId, long partJobId) {
        Log.i(TAG, "sign success: job " + partJobId + " strategy " + algorithmStrategyId);
    }

    public static void uploadSignSuccessEvent(long partJobId) {
        // Passes a null strategy, so the line ends with "strategy null".
        uploadSignSuccessEvent(null, partJobId);
    }

    private static void log(String action, TrackPositionIdEntity position, long positionThi, String remark) {
        // position must not be null, since its fields are read directly; for example, 3/5/2 means
        // page 3, area 5, item 2.
        Log.i(TAG, action + " at " + position.positionFir + "/" + position.positionSec + "/" + positionThi + " " + remark);
    }
}
