package com.app.common.im;

import android.app.Activity;

import com.obdatix.navigation.router.core.api.Router;

/**
 * Opens the chat with the employer of a sign-up ("/im/chat"), from an activity that may close
 * behind it.
 */
public class ImHelper {

    private final Activity activity;
    private boolean finishActivity;

    public ImHelper(Activity activity) {
        this.activity = activity;
    }

    public ImHelper finishActivity(boolean finish) {
        finishActivity = finish;
        return this;
    }

    public void startP2PSession(long partJobId, long partJobApplyId) {
        Router.newInstance("/im/chat")
                .withLong("partJobId", partJobId)
                .withLong("partJobApplyId", partJobApplyId)
                .navigation(activity);
        if (finishActivity) {
            activity.finish();
        }
    }
}
