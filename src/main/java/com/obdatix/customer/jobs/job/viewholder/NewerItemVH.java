package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The newcomer welfare among the jobs of a feed: its image; a tap opens its target.
 */
public class NewerItemVH extends DailyBagItemVH {

    public NewerItemVH(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
