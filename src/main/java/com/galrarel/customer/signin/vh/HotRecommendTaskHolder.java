/*
 * Fills one row with a view per app trial, showing its name and its money; a tap on a view opens
 * that trial through AdService.
 */
package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarel.customer.signin.entity.TaskBean;
import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.customer.R;
import com.obdatix.customer.task.ad.AdService;

import java.util.List;

/**
 * The app trials recommended to the user, side by side; a tap opens the trial.
 */
public class HotRecommendTaskHolder extends ItemViewHolder<List<TaskBean>> {

    public HotRecommendTaskHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.task_item_hot);
    }

    @Override
    public void onBindViewHolder(List<TaskBean> data, int position) {
        LinearLayout trials = (LinearLayout) getView(R.id.task_hot_list);
        // Old views are removed first because a recycled holder would otherwise keep the previous
        // list's trials.
        trials.removeAllViews();
        for (TaskBean trial : data) {
            TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.task_item_text, trials, false);
            // Name on the first line, then the money as formatted by
            // NewerWelfareTaskItemHolder.yuan.
            view.setText(trial.adname + "\n" + NewerWelfareTaskItemHolder.yuan(getContext(), trial.money));
            view.setOnClickListener(v -> AdService.openTrial(getContext(), trial));
            // Zero width with weight 1 splits the row evenly, so three trials take a third each.
            trials.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Nothing to release, as the views hold only per-bind listeners.
     */
    public void onDestroy() {
        // nothing held
    }
}
