/*
 * Binds recommended WorkEntity items to CommonJobVH cards that show the sign-up button, and
 * forwards its taps to a listener that may be set later. While a computer map is set, each bind
 * records the card's view and a JumpEntity describing the job. The entry's key is built from the
 * track position and the 1-based row, so a tracker can later check which cards were shown.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import java.util.List;
import java.util.Map;

import app.main.jobs.module.job.listener.SignClickListener;

/**
 * Recommended jobs as job cards with a sign-up button; each card that is shown is put in the
 * page's exposure map.
 */
public class RecommendAdapter extends RecyclerView.Adapter<CommonJobVH> {

    private final List<WorkEntity> jobs;
    private final TrackPositionIdEntity trackPosition;
    /**
     * Keyed by track position plus row, so binding a row puts or replaces that row's entry. While
     * null, nothing is recorded.
     */
    private Map<String, ViewAndDataEntity> computerMap;
    private SignClickListener signClickListener;

    public RecommendAdapter(Context context, List<WorkEntity> jobs, TrackPositionIdEntity trackPosition) {
        this.jobs = jobs;
        this.trackPosition = trackPosition;
    }

    public void setComputerMap(Map<String, ViewAndDataEntity> computerMap) {
        this.computerMap = computerMap;
    }

    public void setOnSignClickListener(SignClickListener listener) {
        signClickListener = listener;
    }

    @NonNull
    @Override
    public CommonJobVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets track data from the fixed position pair, with 0 as the third value.
        TraceData trackData = new TraceData(trackPosition.positionFir, trackPosition.positionSec, 0L);
        return new CommonJobVH(parent, true, (work, holder) -> {
            // Read at tap time, so the listener may be set after holders exist; a tap with none
            // set does nothing.
            if (signClickListener != null) {
                signClickListener.onClick(work, holder);
            }
        }, trackData, null, "recommend");
    }

    @Override
    public void onBindViewHolder(@NonNull CommonJobVH holder, int position) {
        WorkEntity work = jobs.get(position);
        holder.onBindViewHolder(work, position);
        if (computerMap != null) {
            JumpEntity jumpEntity = new JumpEntity();
            // Describes the job as a business of type 1, identified by its part-job id and
            // carrying its distance and algorithm fields.
            jumpEntity.businessType = 1;
            jumpEntity.businessId = work.getPartJobId();
            jumpEntity.distance = work.getDistance();
            jumpEntity.qtsRemark = work.qtsRemark;
            jumpEntity.algorithmStrategyId = work.algorithmStrategyId;
            // String.valueOf at the head makes the + chain join text rather than add numbers:
            // positionFir 1, positionSec 2 and position 0 give "121".
            String key = String.valueOf(trackPosition.positionFir) + trackPosition.positionSec + (position + 1);
            computerMap.put(key, new ViewAndDataEntity(trackPosition, position + 1, holder.itemView, jumpEntity));
        }
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }
}
