package com.app.common.config;

import android.content.Context;

import com.obdatix.common.config.AdConfigUtil;

/**
 * The user's A/B switches: they come with the server's configuration (AdConfigUtil).
 */
public class AbTestHelper {

    /**
     * "0" when the sign-up success page offers no follow-service button.
     */
    public static String getSignSuccessFollowServiceAbTest(Context context) {
        return AdConfigUtil.text(context, "signSuccessFollowServiceAbTest");
    }
}
