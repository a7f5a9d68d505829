/*
 * Binds the newcomer area: the day text, a countdown restarted on every bind from the data's
 * seconds, and one row per task inflated into a cleared list. The holder's callback is cast to
 * Callback each time it is used. Its button text, enabled state and click target follow the task's
 * status and action.
 */
package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarel.customer.signin.entity.HMTaskDetailBean;
import com.galrarel.customer.signin.entity.NewerWelfareDetailBean;
import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.customer.R;

import app.core.common.timer.CountDownHelper;
import core.shared.common.adapter.holder.HolderCallback;

/**
 * The newcomer area: the day of the newcomer welfare, the time left of the day, and its tasks,
 * each with its button: do it (view the jobs or watch an ad), claim its reward, or claimed.
 */
public class NewerWelfareFeatureHolder extends ItemViewHolder<NewerWelfareDetailBean> {

    public interface Callback extends HolderCallback {
        void commitClick(String type);

        void countDownFinish();

        void doViewJob();

        void doWatchAd();
    }

    /**
     * One timer per holder, reused across binds; its callback updates the countdown text.
     */
    private final CountDownHelper countDown = new CountDownHelper();

    public NewerWelfareFeatureHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.task_item_feature);
        countDown.setCallBack(new CountDownHelper.Callback() {
            @Override
            public void timeChange(String hours, String minutes, String seconds) {
                setText(R.id.task_feature_count_down, getContext().getString(R.string.task_count_down, hours, minutes, seconds));
            }

            @Override
            public void countDownFinish() {
                // Only a holder still on screen reports the end, so a detached holder's timer
                // calls nothing.
                if (itemView.isAttachedToWindow()) {
                    callback().countDownFinish();
                }
            }
        });
    }

    private Callback callback() {
        return (Callback) getHolderCallback();
    }

    @Override
    public void onBindViewHolder(NewerWelfareDetailBean data, int position) {
        setText(R.id.task_feature_day, getContext().getString(R.string.task_newer_day, data.day, data.totalDay));
        // Restarted with each bind, so a rebound holder counts down from the new data's seconds.
        countDown.start(data.countDown, false);
        LinearLayout tasks = (LinearLayout) getView(R.id.task_feature_tasks);
        // Cleared first so a rebind does not add rows to the old ones.
        tasks.removeAllViews();
        for (HMTaskDetailBean task : data.tasks) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.task_item_row, tasks, false);
            NewerWelfareTaskItemHolder.bindRow(row, task);
            TextView button = row.findViewById(R.id.task_row_button);
            // Status 0 gives "do", 1 gives "claim", and any other value, including 2, gives
            // "claimed".
            button.setText(task.status == HMTaskDetailBean.STATUS_TODO ? R.string.task_button_todo
                    : task.status == HMTaskDetailBean.STATUS_DONE ? R.string.task_button_claim : R.string.task_button_claimed);
            button.setBackgroundResource(R.drawable.login_button_bg);
            // Only STATUS_CLAIMED disables the button; the other statuses stay tappable.
            button.setEnabled(task.status != HMTaskDetailBean.STATUS_CLAIMED);
            button.setOnClickListener(view -> {
                // A done task claims its reward with its businessType. Otherwise, action "ad"
                // watches an ad, and any other action, null included, views jobs.
                if (task.status == HMTaskDetailBean.STATUS_DONE) {
                    callback().commitClick(task.businessType);
                } else if (HMTaskDetailBean.ACTION_AD.equals(task.action)) {
                    callback().doWatchAd();
                } else {
                    callback().doViewJob();
                }
            });
            tasks.addView(row);
        }
    }
}
