/*
 * Shows a fixed title string and ignores the bound data.
 */
package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.customer.R;

/**
 * The title over the task rows.
 */
public class HMTaskTitleHolder extends ItemViewHolder<String> {

    public HMTaskTitleHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.task_item_text);
    }

    @Override
    public void onBindViewHolder(String data, int position) {
        ((TextView) itemView).setText(R.string.task_list_title);
    }
}
