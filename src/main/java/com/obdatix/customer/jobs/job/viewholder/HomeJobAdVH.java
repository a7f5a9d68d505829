/*
 * Binds one entry of an AdDataList, looked up by the bound position. The image is sized from the
 * page's AdCallback, loaded with round corners and opens the entry's target on a tap. The callback
 * is optional: without it the image keeps its layout width and the close mark is hidden. With a
 * notify listener, the close mark asks the page to remove the row at the holder's current adapter
 * position.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;

import app.client.customer.jobs.job.ad.AdDataList;
import app.lib.image.ImageLoaderHelper;
import app.main.jobs.job.home.holder.ItemNotifyListener;
import lib.app.router.core.api.jump.PushJumpHelper;

/**
 * A resource row among the jobs of a list (AdDataList): its image, of the page's width for it;
 * a tap opens its target, the close mark takes the row away.
 */
public class HomeJobAdVH extends ItemViewHolder<AdDataList> {

    public interface AdCallback extends core.shared.common.adapter.holder.HolderCallback {
        int getAdWidth();

        ItemNotifyListener getNotifyListener();
    }

    public HomeJobAdVH(Context context, ViewGroup parent) {
        super(context, parent, R.layout.home_job_ad_item);
    }

    @Override
    public void onBindViewHolder(AdDataList data, int position) {
        // The resource may be null for this position; null is then passed on as the image url and
        // as the jump target instead of skipping them.
        JumpEntity resource = data.getResource(position);
        AdCallback callback = getHolderCallback() instanceof AdCallback ? (AdCallback) getHolderCallback() : null;
        ImageView image = (ImageView) getView(R.id.iv_ad);
        // A width of zero or less keeps the layout's own width. The value is used as pixels,
        // unlike ADItemVH, which converts its width from dp.
        if (callback != null && callback.getAdWidth() > 0) {
            image.getLayoutParams().width = callback.getAdWidth();
        }
        ImageLoaderHelper.getLoader().displayRoundCornersImage(image, resource == null ? null : resource.image);
        image.setOnClickListener(v -> PushJumpHelper.jump(getContext(), resource));
        setVisible(R.id.tv_ad_close, callback != null && callback.getNotifyListener() != null);
        // getAdapterPosition is read at click time rather than using the bound position, so the
        // row removed is the one shown even after earlier rows have moved.
        getView(R.id.tv_ad_close).setOnClickListener(v -> callback.getNotifyListener().notifyItemRemoved(getAdapterPosition()));
    }
}
