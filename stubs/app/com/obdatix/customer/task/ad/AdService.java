// Stand-in for the ad service (rewarded videos and the app-trial wall), which this build does not
// include: it keeps the user's id at the trial service, and tells the user that ads and trials are
// not available.
package com.obdatix.customer.task.ad;

import android.content.Context;

import com.galrarel.customer.signin.entity.TaskBean;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.R;

public class AdService {

    /** The user's id at the app-trial service, once known. */
    public static String cuid;

    public static void init(Context context, String userCuid) {
        cuid = userCuid;
    }

    public static void watchVideo(Context context) {
        ToastUtil.showShortStr(context.getString(R.string.task_ad_unavailable));
    }

    public static void openTrial(Context context, TaskBean trial) {
        ToastUtil.showShortStr(context.getString(R.string.task_ad_unavailable));
    }
}
