package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The job at the head of a work tag's list (WorkTagHeadDataHelper), shown as the job card.
 */
public class WorkTagHeadViewHolder extends CommonJobVH {

    public WorkTagHeadViewHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
