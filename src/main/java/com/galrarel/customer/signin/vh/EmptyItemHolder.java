package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.customer.R;

import core.shared.common.adapter.holder.HolderCallback;

/**
 * A row that says the list has nothing here, with a button to load it again.
 */
public class EmptyItemHolder extends ItemViewHolder<String> {

    public interface Callback extends HolderCallback {
        void reLoad();
    }

    public EmptyItemHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.task_item_empty);
        getView(R.id.task_empty_reload).setOnClickListener(view -> ((Callback) getHolderCallback()).reLoad());
    }

    @Override
    public void onBindViewHolder(String data, int position) {
        setText(R.id.task_empty_text, data);
    }
}
