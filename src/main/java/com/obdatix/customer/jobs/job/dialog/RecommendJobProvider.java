package com.obdatix.customer.jobs.job.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.SPUtil;
import com.obdatix.mobile.platform.api.provider.IRecommendJobProvider;

/**
 * Shows the day's recommended jobs (RecommendJobDialog) on the first scroll of a list, unless
 * they were offered today already, while the page is in view and the user has not left it for a
 * job or a popup (RecommendJobDialogManager).
 */
@Route(path = "/job/recommend_job_dialog", name = "每日推荐兼职")
public class RecommendJobProvider implements IRecommendJobProvider {

    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private long positionFir;
    private long positionSec;
    private boolean visible = true;

    @Override
    public void init(Context context) {
    }

    @Override
    public void initDialog(FragmentActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void setTrackPosition(long positionFir, long positionSec) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
    }

    @Override
    public boolean onJobListStartScroll() {
        if (activity == null || SPUtil.isShowRecommendJobDialogToday(activity)) {
            return false;
        }
        if (!visible || RecommendJobDialogManager.INSTANCE.getHasJumpToWorkDetailPage()) {
            return true;
        }
        RecommendJobDialog.load(activity, fragmentManager, positionFir, positionSec);
        return false;
    }

    @Override
    public void onPageVisibleChanged(boolean visible) {
        this.visible = visible;
    }
}
