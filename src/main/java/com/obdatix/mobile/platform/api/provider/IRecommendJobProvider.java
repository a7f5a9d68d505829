package com.obdatix.mobile.platform.api.provider;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The day's recommended-job dialog of a page with job lists (route "/job/recommend_job_dialog"):
 * it shows, once a day, as the user starts to scroll a list.
 */
public interface IRecommendJobProvider extends IProvider {

    /**
     * The page's activity, and the fragment manager that the dialog is shown in.
     */
    void initDialog(FragmentActivity activity, FragmentManager fragmentManager);

    /**
     * Where the dialog's jobs are, for the statistics (page and area).
     */
    void setTrackPosition(long positionFir, long positionSec);

    /**
     * A list of the page scrolled: whether the provider wants to hear of it again.
     */
    boolean onJobListStartScroll();

    void onPageVisibleChanged(boolean visible);
}
