/*
 * Binds a ResourceBean into the same layout the ad rows use: its image is loaded with round
 * corners from resource.image, and a tap anywhere on the row passes the whole bean to
 * PushJumpHelper.jump.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ResourceBean;

import app.lib.image.ImageLoaderHelper;
import lib.app.router.core.api.jump.PushJumpHelper;

/**
 * The daily gift bag among the jobs of a feed: its image; a tap opens its target.
 */
public class DailyBagItemVH extends ItemViewHolder<ResourceBean> {

    public DailyBagItemVH(Context context, ViewGroup parent) {
        super(context, parent, R.layout.home_job_ad_item);
    }

    @Override
    public void onBindViewHolder(ResourceBean resource, int position) {
        // The close mark from the shared ad layout is hidden, since no dismissal is wired up for
        // this row.
        setVisible(R.id.tv_ad_close, false);
        ImageLoaderHelper.getLoader().displayRoundCornersImage((ImageView) getView(R.id.iv_ad), resource.image);
        itemView.setOnClickListener(v -> PushJumpHelper.jump(getContext(), resource));
    }
}
