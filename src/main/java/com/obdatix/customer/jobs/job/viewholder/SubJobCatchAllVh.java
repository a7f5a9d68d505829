package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.customer.jobs.R;

/**
 * The note above a sub-list that shows other jobs, having none of its own.
 */
public class SubJobCatchAllVh extends ItemViewHolder<String> {

    public SubJobCatchAllVh(Context context, ViewGroup parent) {
        super(context, parent, R.layout.home_job_catch_all_item);
    }

    @Override
    public void onBindViewHolder(String data, int position) {
        setText(R.id.tv_catch_all, data);
    }
}
