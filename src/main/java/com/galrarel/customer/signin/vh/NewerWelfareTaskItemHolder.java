package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrarel.customer.signin.entity.HMTaskDetailBean;
import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.customer.R;

import java.text.DecimalFormat;

import core.shared.common.adapter.holder.HolderCallback;

/**
 * A task row of the task home: its title, its reward and whether it is done.
 */
public class NewerWelfareTaskItemHolder extends ItemViewHolder<HMTaskDetailBean> {

    /**
     * The kind of row that the list asks for.
     */
    public interface ItemTypeProvider extends HolderCallback {
        int itemType();
    }

    public NewerWelfareTaskItemHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.task_item_row);
    }

    @Override
    public void onBindViewHolder(HMTaskDetailBean data, int position) {
        bindRow(itemView, data);
        setText(R.id.task_row_button, getContext().getString(data.status == HMTaskDetailBean.STATUS_TODO
                ? R.string.task_state_todo : R.string.task_state_done));
    }

    /**
     * Shows the task's title and reward in a row of layout task_item_row.
     */
    static void bindRow(View row, HMTaskDetailBean task) {
        ((TextView) row.findViewById(R.id.task_row_title)).setText(task.title);
        ((TextView) row.findViewById(R.id.task_row_money)).setText(yuan(row.getContext(), task.money));
    }

    /**
     * The money, in yuan, as a reward.
     */
    public static String yuan(Context context, double money) {
        return context.getString(R.string.task_money, new DecimalFormat("0.##").format(money));
    }

    public void onDestroy() {
        // a row holds nothing to release
    }
}
