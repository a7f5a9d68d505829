package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.customer.jobs.R;

import app.client.common.util.DensityUtil;

/**
 * An ad slot among the jobs of a feed, of the width (dp) that the page gives; no ad service is in
 * this build, so the slot stays empty. Its close mark tells the page, which takes the row away.
 */
public class ADItemVH extends ItemViewHolder<String> {

    public interface AdItemCallBack extends core.shared.common.adapter.holder.HolderCallback {
        int getAdWidth();

        void dislikeClick(int position);
    }

    public ADItemVH(Context context, ViewGroup parent) {
        super(context, parent, R.layout.home_job_ad_item);
    }

    @Override
    public void onBindViewHolder(String data, int position) {
        if (getHolderCallback() instanceof AdItemCallBack) {
            AdItemCallBack callBack = (AdItemCallBack) getHolderCallback();
            getView(R.id.iv_ad).getLayoutParams().width = DensityUtil.dp2px(getContext(), callBack.getAdWidth());
            getView(R.id.tv_ad_close).setOnClickListener(v -> callBack.dislikeClick(getAdapterPosition()));
        }
    }
}
