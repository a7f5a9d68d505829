package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.view.ViewGroup;

import com.galrarel.customer.signin.entity.NewerWelfareDetailBean;
import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.customer.R;

import core.shared.common.adapter.holder.HolderCallback;

/**
 * The top of the task home on the last day of the newcomer welfare: the money claimed so far,
 * and the ways left to earn: the small tasks below, or an ad.
 */
public class NewerWelfareLastDayFeatureHolder extends ItemViewHolder<NewerWelfareDetailBean> {

    public interface Callback extends HolderCallback {
        void doSmallTask();

        void doWatchAd();
    }

    public NewerWelfareLastDayFeatureHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.task_item_last_day);
        getView(R.id.task_last_day_small_task).setOnClickListener(view -> ((Callback) getHolderCallback()).doSmallTask());
        getView(R.id.task_last_day_watch_ad).setOnClickListener(view -> ((Callback) getHolderCallback()).doWatchAd());
    }

    @Override
    public void onBindViewHolder(NewerWelfareDetailBean data, int position) {
        setText(R.id.task_last_day_title, getContext().getString(R.string.task_last_day,
                NewerWelfareTaskItemHolder.yuan(getContext(), data.money)));
    }

    public void onDestroy() {
        // nothing held
    }
}
