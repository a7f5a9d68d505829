package com.obdatix.common.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdatix.common.trace.report.TraceManager;

import app.main.common.tofu.adapter.TofuBlockAdapter;
import lib.app.router.core.api.jump.PushJumpHelper;

/**
 * The hot row: a tile for each of its adapter's resources, laid out by the adapter; a tap opens
 * the tile's target.
 */
public class TofuBlockContainer extends LinearLayout {

    private TofuBlockAdapter adapter;

    public TofuBlockContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TofuBlockAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TofuBlockView view = new TofuBlockView(getContext());
            view.setData(adapter.getItem(i));
            adapter.viewConfig(view, i);
            view.setOnClickListener(v -> {
                TraceManager.TraceReporter.traceClickEvent(adapter.getTraceData(position));
                PushJumpHelper.jump(getContext(), adapter.getItem(position));
            });
            addView(view);
        }
    }

    /**
     * The row came into view: its tiles are reported as seen.
     */
    public void onParentShow() {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TraceManager.TraceReporter.traceExposureEvent(adapter.getTraceData(i));
        }
    }
}
