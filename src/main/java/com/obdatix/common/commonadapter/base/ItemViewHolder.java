package com.obdatix.common.commonadapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.shared.common.adapter.holder.HolderCallback;

/**
 * A row of the common adapters, showing data of type T. The adapters make a holder through its
 * (Context, ViewGroup) constructor, and hand it, before each bind, the callback that the page
 * registered for its type.
 */
public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    private HolderCallback holderCallback;

    public ItemViewHolder(Context context, ViewGroup parent, int layoutResId) {
        this(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBindViewHolder(T data, int position);

    public HolderCallback getHolderCallback() {
        return holderCallback;
    }

    public void setHolderCallback(HolderCallback holderCallback) {
        this.holderCallback = holderCallback;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
