package com.support.track.auto.point.click;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

/**
 * Counts clicks for the app's statistics: each click is logged with the page it happened on.
 */
public class ViewClickTracker {

    private static final String TAG = "ViewClickTracker";

    /**
     * The page the user is on, as the pages set it.
     */
    public static long pageId;

    public static void onClick(View view) {
        Log.i(TAG, "click " + view.getClass().getSimpleName() + " #" + view.getId() + " on " + pageId);
    }

    public static void onClick(DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        Log.i(TAG, "dialog button " + which + " on " + pageId);
    }
}
