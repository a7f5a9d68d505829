package com.core.common.widget.container;

import android.view.View;
import android.widget.LinearLayout;

import com.obdatix.common.dataengine.bean.TraceData;

import java.util.List;

/**
 * The items of a HorizontalContainer: each one's view, its place in the row (null: its own size)
 * and its statistics data, and what a tap on it does.
 */
public abstract class HorizontalContainerAdapter<T> {

    private final List<T> datas;

    public HorizontalContainerAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract LinearLayout.LayoutParams getParams(int position);

    public abstract View getView(int position, T data);

    public abstract void onItemClick(int position, T data);

    public abstract TraceData getTraceData(int position, T data);
}
