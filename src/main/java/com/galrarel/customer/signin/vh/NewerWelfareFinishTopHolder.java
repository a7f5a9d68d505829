package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrarel.customer.signin.entity.NewerWelfareDetailBean;
import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.customer.R;

/**
 * The top of the task home once the newcomer welfare is over: the money it brought.
 */
public class NewerWelfareFinishTopHolder extends ItemViewHolder<NewerWelfareDetailBean> {

    public NewerWelfareFinishTopHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.task_item_text);
    }

    @Override
    public void onBindViewHolder(NewerWelfareDetailBean data, int position) {
        ((TextView) itemView).setText(getContext().getString(R.string.task_finish_top,
                NewerWelfareTaskItemHolder.yuan(getContext(), data.money)));
    }

    public void onDestroy() {
        // nothing held
    }
}
