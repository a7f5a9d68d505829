package com.obdatix.customer.jobs.job.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.presenter.CommonApiPresenter;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;

import app.main.base.util.ClipboardUtil;

/**
 * Asks the user, after a sign-up, to contact the employer of its first job by the job's contact
 * way (1 QQ, 2 WeChat, 3 QQ group, 4 official account, 5 phone).
 */
public class SignSuccessDialog {

    public interface Callback {
        void contactBtnClick();

        void closeBtnClick();
    }

    private static final String[] WAYS = {"", "QQ", "微信", "QQ群", "公众号", "电话"};

    private final Activity activity;
    private Callback callback;

    public SignSuccessDialog(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows the dialog for the first job of the sign-up (whose application is partJobApplyId).
     */
    public void initButton(ApplyResponseEntity applyResponse, long partJobId, long partJobApplyId) {
        ApplyResponseEntity.PartJobList partJob = applyResponse.getPartJobList().get(0);
        String way = WAYS[partJob.getContactWay()];
        new AlertDialog.Builder(activity)
                .setTitle("报名成功")
                .setMessage("商家" + way + "：" + partJob.getContactNo())
                .setCancelable(false)
                .setPositiveButton(partJob.getContactWay() == 5 ? "电话联系商家" : "复制" + way, (dialog, which) -> {
                    contact(activity, partJob, partJobApplyId);
                    if (callback != null) {
                        callback.contactBtnClick();
                    }
                })
                .setNegativeButton("关闭", (dialog, which) -> {
                    if (callback != null) {
                        callback.closeBtnClick();
                    }
                })
                .show();
    }

    /**
     * Contacts the employer of the entry: dials a phone (5, 7), else copies the contact and opens
     * its app (QQ, DingTalk 6, WeChat) when installed; the application is reported contacted.
     */
    public static void contact(Context context, ApplyResponseEntity.PartJobList partJob, long partJobApplyId) {
        int way = partJob.getContactWay();
        partJob.isClick = true;
        if (way == 5 || way == 7) {
            AppUtil.launchPhone(context, partJob.getContactNo());
        } else {
            ClipboardUtil.copyToCutBoard(context, partJob.getContactNo());
            if (way == 6) {
                AppUtil.launchDingding(context);
            } else if (way == 1 || way == 3 ? AppUtil.isQQClientInstalled(context) : AppUtil.isWeChatAppInstalled(context)) {
                if (way == 1 || way == 3) {
                    AppUtil.launchQQ(context);
                } else {
                    AppUtil.launchWeixin(context);
                }
            } else {
                ToastUtil.showShortStr(context.getString(R.string.contact_copy_success_tips, way == 1 || way == 3 ? "QQ" : "微信"));
            }
        }
        new CommonApiPresenter(context).uploadUserContacted(String.valueOf(partJobApplyId));
    }
}
