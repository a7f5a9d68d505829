/*
 * Binds one featured entry to the featured_item layout with a rounded-corner image and a title,
 * and a tap opens the entry through PushJumpHelper and reports a click.
 */
package com.galrarel.customer.featured.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrarel.customer.featured.R;
import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.trace.report.TraceManager;

import app.lib.image.ImageLoaderHelper;
import lib.app.router.core.api.jump.PushJumpHelper;

/**
 * An entry of the featured feed: its image and title; a tap opens its target.
 */
public class FeatureJobViewHolder extends ItemViewHolder<JumpEntity> {

    public FeatureJobViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.featured_item);
    }

    @Override
    public void onBindViewHolder(JumpEntity entry, int position) {
        ImageLoaderHelper.getLoader().displayRoundCornersImage((ImageView) getView(R.id.iv_image), entry.image);
        setText(R.id.tv_title, entry.title);
        // The listener is set again on every bind, so it always refers to the entry now shown.
        itemView.setOnClickListener(v -> {
            PushJumpHelper.jump(getContext(), entry);
            // The position is reported counting from one, so the first entry, position 0, is sent
            // as 1.
            TraceManager.TraceReporter.traceClickEvent(new TraceData(1001L, 1020L, position + 1));
        });
    }
}
