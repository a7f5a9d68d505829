/*
 * Binds a recommended job's title, salary and address, and reports a tap to the list's callback.
 */
package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.view.ViewGroup;

import com.galrarel.customer.signin.entity.RecommendViewWorkEntity;
import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.customer.R;

import core.shared.common.adapter.holder.HolderCallback;

/**
 * A job recommended under the newcomer area; a tap tells the list its position.
 */
public class NewerWelfareJobItemHolder extends ItemViewHolder<RecommendViewWorkEntity> {

    public interface Callback extends HolderCallback {
        void itemClick(int position);
    }

    public NewerWelfareJobItemHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.task_item_job);
        // Set once in the constructor, so the position is read at tap time with
        // getAdapterPosition, not taken from the bind.
        itemView.setOnClickListener(view -> ((Callback) getHolderCallback()).itemClick(getAdapterPosition()));
    }

    /**
     * Each of the three fields is set from the data on every bind, so a recycled row shows none of
     * the old job.
     */
    @Override
    public void onBindViewHolder(RecommendViewWorkEntity data, int position) {
        setText(R.id.task_job_title, data.title);
        setText(R.id.task_job_salary, data.salary);
        setText(R.id.task_job_address, data.addressDetail);
    }
}
