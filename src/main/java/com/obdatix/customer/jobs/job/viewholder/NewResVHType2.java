/*
 * Binds a JumpEntity as one cell of a row of categories. When the page implements HolderCallBack,
 * the cell's width is the screen width divided by the callback's item count. The title and rounded
 * icon come from the entity. The icon view is registered for exposure statistics with a TraceData,
 * and the same trace is reported as a click after the jump is started.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdatix.common.commonadapter.dataEngine.DataEngineMuliteHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.trace.report.TraceManager;
import com.obdatix.customer.jobs.R;

import app.client.common.util.DensityUtil;
import app.lib.image.ImageLoaderHelper;
import lib.app.router.core.api.jump.PushJumpHelper;

/**
 * A category of the home page: its icon and title, sharing the screen's width with the other
 * categories of the row; a tap opens its target.
 */
public class NewResVHType2 extends DataEngineMuliteHolder<JumpEntity> {

    /**
     * How many categories share the row.
     */
    public interface HolderCallBack extends core.shared.common.adapter.holder.HolderCallback {
        int getItemCount();
    }

    public NewResVHType2(Context context, ViewGroup parent) {
        super(context, parent, R.layout.home_new_res_item_type2);
    }

    @Override
    public void onBindViewHolder(JumpEntity data, int position) {
        if (getHolderCallback() instanceof HolderCallBack) {
            // Clamped to at least 1 so a count of zero cannot divide by zero: 1080 px over 4 items
            // gives 270 px, and over 0 items the cell takes the full 1080.
            int count = Math.max(1, ((HolderCallBack) getHolderCallback()).getItemCount());
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = DensityUtil.getScreenWidth(getContext()) / count;
            // The params are set back so the view is laid out again with the new width.
            itemView.setLayoutParams(params);
        }
        setText(R.id.tv_res_title, data.title);
        ImageLoaderHelper.getLoader().displayRoundCornersImage((ImageView) getView(R.id.iv_res_icon), data.image);
        // The position is made 1-based for the trace, so the first cell reports 1.
        TraceData trace = new TraceData(1001, 1003, position + 1);
        trace.setJumpTrace(data);
        registerPartHolderView(R.id.iv_res_icon, trace);
        itemView.setOnClickListener(v -> {
            PushJumpHelper.jump(getContext(), data);
            TraceManager.TraceReporter.traceClickEvent(trace);
        });
    }
}
