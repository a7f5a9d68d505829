/*
 * Renders one label tile with title, icon and background color, and a click that reports tracking
 * and then jumps to the label's target. Each bind builds a TraceData with fixed first and second
 * positions and the raw adapter position. It stores the label's id and name, both as strings, as
 * JSON page args, then tags the item view with the resulting event.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import lib.app.common.trace.event.TraceEventHelper;
import lib.app.common.trace.tag.TagManager;
import lib.app.router.core.api.jump.PushJumpHelper;
import com.support.track.auto.point.click.ViewClickTracker;
import com.obdatix.common.trace.report.TraceManager;
import lib.kit.image.request.ImageRequestManager;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.LabelInfo;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public class EmptySimilarWorkListHolder extends DataEngineSimpleHolder<LabelInfo> {

    public EmptySimilarWorkListHolder(@NotNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.empty_similar_work_item);
    }

    @Override
    public void onBindViewHolder(@NotNull LabelInfo labelInfo, int position) {
        // The third position is the adapter position as given, so the first tile gets 0.
        TraceData trackData = new TraceData(2111L, 1006L, position);
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("labelId",labelInfo.getLabelId()+"");
        argsMap.put("labelName",labelInfo.getLabelName());
        trackData.page_args = JSON.toJSONString(argsMap);
        // The tag key includes the position, e.g. "EmptySimilar2" for the third tile, so each tile
        // gets its own key.
        TagManager.INSTANCE.makeTag(itemView, "EmptySimilar" + position,
                TraceEventHelper.INSTANCE.getEventEntity(trackData), true);
        setText(R.id.tv_title,labelInfo.getLabelName());
        ImageRequestManager.with(getContext()).load(labelInfo.getIcon()).into((ImageView) getView(R.id.iv_icon));
        // A null, empty or malformed background color falls back to white.
        int background;
        try {
            background = Color.parseColor(labelInfo.getBackgroundColor() ==null ? "#ffffff":labelInfo.getBackgroundColor());
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            background = Color.WHITE;
        }
        // Set on every bind so a recycled tile never keeps an earlier label's color.
        getView(R.id.siv_bg).setBackgroundColor(background);
        // The click builds a fresh TraceData with the same positions but without the page args set
        // during bind, then jumps using the label's jump key and param.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                TraceManager.TraceReporter.traceClickEvent(new TraceData(2111L, 1006L, position));
                BaseJumpEntity jumpEntity = new JumpEntity();
                jumpEntity.jumpKey = labelInfo.getJumpKey();
                jumpEntity.param = labelInfo.getParam();
                PushJumpHelper.jump(getContext(),jumpEntity);
            }
        });
    }
}
