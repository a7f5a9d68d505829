/*
 * Adds only the layout constructor to ItemViewHolder; subclasses still need the public (Context,
 * ViewGroup) constructor the adapters call.
 */
package com.obdatix.common.commonadapter.dataEngine;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.base.ItemViewHolder;

/**
 * A row made from one layout.
 */
public abstract class DataEngineSimpleHolder<T> extends ItemViewHolder<T> {

    public DataEngineSimpleHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
    }
}
