package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.dataEngine.DataEngineMuliteHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.trace.report.TraceManager;
import com.obdatix.customer.jobs.R;

/**
 * A tab of the home's left column: its name, shown selected when it is the page's chosen tab; a
 * tap hands it to the page.
 */
public class HomeLabelTabVH extends DataEngineMuliteHolder<TabItemConfig> {

    public interface TabCallback extends core.shared.common.adapter.holder.HolderCallback {
        void onItemClick(TabItemConfig tabItemConfig, int position);

        int selectPos();

        /** The page's arguments for the statistics of its tabs. */
        String getPageArgs();
    }

    public HomeLabelTabVH(Context context, ViewGroup parent) {
        super(context, parent, R.layout.home_label_tab_item);
    }

    @Override
    public void onBindViewHolder(TabItemConfig data, int position) {
        setText(R.id.tv_tab_name, data.showName);
        TabCallback callback = (TabCallback) getHolderCallback();
        itemView.setSelected(callback.selectPos() == position);
        TraceData trace = new TraceData(1001, 1004, position + 1);
        trace.setPage_args(callback.getPageArgs());
        registerPartHolderView(R.id.tv_tab_name, trace);
        itemView.setOnClickListener(v -> {
            TraceManager.TraceReporter.traceClickEvent(trace);
            callback.onItemClick(data, position);
        });
    }
}
