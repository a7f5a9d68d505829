/*
 * Each call to setQrCodeAndShow builds and shows a new AlertDialog and keeps no reference to it,
 * so between calls only the activity and the callback are held. The dismiss listener reads the
 * callback field when it fires, so a callback set after show() is still told. Any type other than
 * 1 gets the follow-service title and message.
 */
package com.obdatix.customer.jobs.job.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;

import app.main.base.util.ClipboardUtil;

/**
 * After a sign-up, the employer's WeChat (type 1, its number to copy) or the service's WeChat to
 * follow (type 2); the callback is told when the dialog closes.
 */
public class WechatQrCodeDialog {

    public interface Callback {
        void onClose();
    }

    private final Activity activity;
    private Callback callback;

    public WechatQrCodeDialog(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setQrCodeAndShow(String wechat, long partJobId, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(type == 1 ? "添加商家微信" : "关注客服微信")
                .setMessage(type == 1 ? "商家微信号：" + wechat : "关注客服微信，及时获取报名进度")
                .setOnDismissListener(dialog -> {
                    // Runs on every dismissal. That includes a tap on 关闭, whose null listener
                    // still closes the dialog, and a tap on the copy button.
                    if (callback != null) {
                        callback.onClose();
                    }
                })
                .setNegativeButton("关闭", null);
        // For type 2, or for type 1 with a null or empty number, the dialog shows only the close
        // button.
        if (type == 1 && !TextUtils.isEmpty(wechat)) {
            builder.setPositiveButton("复制微信号", (dialog, which) -> {
                ClipboardUtil.copyToCutBoard(activity, wechat);
                // The number is on the clipboard in both branches. WeChat is opened only when it
                // is installed; otherwise the toast uses contact_copy_success_tips with 微信.
                if (AppUtil.isWeChatAppInstalled(activity)) {
                    AppUtil.launchWeixin(activity);
                } else {
                    ToastUtil.showShortStr(activity.getString(R.string.contact_copy_success_tips, "微信"));
                }
            });
        }
        builder.show();
    }
}
