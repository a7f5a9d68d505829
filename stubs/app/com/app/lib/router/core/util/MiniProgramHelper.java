// Stand-in for the WeChat SDK's opening of a mini program, an outside app that this program cannot
// reach: a mini program's web page (a path with targetUrl) is opened in the app's own web page;
// any other page tells the user, in a toast, that mini programs are not available in this build.
package com.app.lib.router.core.util;

import android.content.Context;
import android.net.Uri;

import com.obdatix.common.util.ToastUtil;
import com.obdatix.navigation.router.core.api.Router;

public class MiniProgramHelper {

    public static void jumpToWXMini(Context context, String miniProgramId, String path) {
        String targetUrl = Uri.parse("mini://" + miniProgramId + "/" + path).getQueryParameter("targetUrl");
        if (targetUrl == null || targetUrl.isEmpty()) {
            ToastUtil.showCustomizeToast(context, "小程序暂未开通");
            return;
        }
        Router.newInstance("/common/baseweb").withString("prdUrl", targetUrl).navigation(context);
    }
}
