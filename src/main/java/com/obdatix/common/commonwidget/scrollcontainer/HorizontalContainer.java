/*
 * Lays out one view per adapter item in a horizontal LinearLayout inside the scroll view.
 * setAdapter rebuilds every item at once, with no recycling, and wires each click back to the
 * adapter with its position. onParentShow reports the trace data of every item, scrolled into view
 * or not.
 */
package com.obdatix.common.commonwidget.scrollcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.core.common.widget.container.HorizontalContainerAdapter;
import com.obdatix.common.trace.report.TraceManager;

/**
 * A row of items that scrolls sideways, made by its adapter.
 */
public class HorizontalContainer<T> extends HorizontalScrollView {

    private final LinearLayout row;
    private HorizontalContainerAdapter<T> adapter;

    public HorizontalContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes one child; the row wraps its width so it can grow past the
        // screen and scroll.
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(HorizontalContainerAdapter<T> adapter) {
        this.adapter = adapter;
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i, adapter.getItem(i));
            LinearLayout.LayoutParams params = adapter.getParams(i);
            // When the adapter gives no params, the item wraps its content both ways.
            row.addView(item, params != null ? params : new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The item is looked up again at click time, so the adapter's current item at that
            // position is passed.
            item.setOnClickListener(v -> adapter.onItemClick(position, adapter.getItem(position)));
        }
    }

    /**
     * The row came into view: its items are reported as seen.
     */
    public void onParentShow() {
        // Reports nothing before setAdapter has been called.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TraceManager.TraceReporter.traceExposureEvent(adapter.getTraceData(i, adapter.getItem(i)));
        }
    }
}
