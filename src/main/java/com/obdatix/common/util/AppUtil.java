/*
 * Opens three chat apps through the package manager's launch intent for their package, and fills
 * the dialer with a number without placing the call. A missing launch intent is read as the app
 * not being installed: the install checks return false, and the launch helpers show a toast naming
 * the app instead of starting anything.
 */
package com.obdatix.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens another app: the chat apps by their package, the phone's dialer with a number. An app
 * that is not installed is told in a toast.
 */
public class AppUtil {

    private static final String QQ = "com.tencent.mobileqq";
    private static final String WEIXIN = "com.tencent.mm";
    private static final String DINGDING = "com.alibaba.android.rimet";

    public static void launchQQ(Context context) {
        launch(context, QQ, "QQ");
    }

    public static void launchWeixin(Context context) {
        launch(context, WEIXIN, "微信");
    }

    public static void launchDingding(Context context) {
        launch(context, DINGDING, "钉钉");
    }

    public static boolean isQQClientInstalled(Context context) {
        return isInstalled(context, QQ);
    }

    public static boolean isWeChatAppInstalled(Context context) {
        return isInstalled(context, WEIXIN);
    }

    public static void launchPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application,
        // start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean isInstalled(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    private static void launch(Context context, String packageName, String name) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // The toast joins the fixed prefix and the display name, for example "未安装QQ".
            ToastUtil.showShortStr("未安装" + name);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
