package com.obdatix.customer.jobs.job.callback;

import android.view.View;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

/**
 * What a page tells the job cards (CommonJobVH) of its list: their statistics data, whether the
 * sign-up button shows, and what a tap on it does. By default: no data, no button.
 */
public class HolderCallback implements core.shared.common.adapter.holder.HolderCallback {

    public TraceData getTrackData() {
        return null;
    }

    public TraceData getSignTrackData() {
        return null;
    }

    public String getPageArgs() {
        return null;
    }

    public String getRemark() {
        return null;
    }

    public boolean isSignOpen() {
        return false;
    }

    /**
     * Lets the page style the card's view each time it is bound.
     */
    public void itemView(View view, int position) {
    }

    public void onSignClick(WorkEntity work, CommonJobVH holder) {
    }
}
