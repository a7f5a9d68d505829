package com.obdatix.common.commonadapter.dataEngine;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.trace.report.TraceManager;

/**
 * A row whose parts (views by id) report their own exposure: each registered part that shows is
 * reported when the row comes on screen and when its page resumes.
 */
public abstract class DataEngineMuliteHolder<T> extends ItemViewHolder<T> {

    private final SparseArray<TraceData> parts = new SparseArray<>();

    public DataEngineMuliteHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
    }

    public DataEngineMuliteHolder(View itemView) {
        super(itemView);
    }

    public void registerPartHolderView(int viewId, TraceData traceData) {
        parts.put(viewId, traceData);
    }

    public void removePartHolderView(int viewId) {
        parts.remove(viewId);
    }

    public void onExposure() {
        for (int i = 0; i < parts.size(); i++) {
            View part = itemView.findViewById(parts.keyAt(i));
            if (part != null && part.getVisibility() == View.VISIBLE) {
                TraceManager.TraceReporter.traceExposureEvent(parts.valueAt(i));
            }
        }
    }
}
