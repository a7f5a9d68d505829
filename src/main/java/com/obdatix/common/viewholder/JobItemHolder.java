package com.obdatix.common.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

/**
 * A job of a feed (JobFeedDataHelper), shown as the job card of the lists.
 */
public class JobItemHolder extends CommonJobVH {

    public JobItemHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
