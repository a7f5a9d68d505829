/*
 * Binds a list of JumpEntity banners to a ConvenientBanner. Each entry gets a rounded-corner image
 * page, a tap goes through PushJumpHelper, and clicks and exposures are reported to TraceManager.
 * Auto-turning follows one rule in turn(): the banner turns only while marked visible and holding
 * at least two pages. Both setDatas and setBannerVisible re-apply that rule, so either may be
 * called first.
 */
package com.obdatix.common.util;

import android.widget.ImageView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.trace.report.TraceManager;
import com.obdatix.common.view.convenientbanner.ConvenientBanner;
import com.obdatix.common.R;

import java.util.List;

import app.lib.image.ImageLoaderHelper;
import lib.app.router.core.api.jump.PushJumpHelper;

/**
 * Shows the server's banners in a ConvenientBanner: a tap opens the banner's target; the banner
 * turns while it is in view.
 */
public class JumpBannerHelper {

    private static final long TURNING_MILLIS = 3000L;

    private final ConvenientBanner<JumpEntity> banner;
    private final TrackPositionIdEntity trackPosition;
    /**
     * Starts true, so a banner that is filled before any visibility call starts turning at once.
     */
    private boolean visible = true;

    public JumpBannerHelper(ConvenientBanner<JumpEntity> banner, TrackPositionIdEntity trackPosition) {
        this.banner = banner;
        this.trackPosition = trackPosition;
        // The banner's data is read at tap time, so this listener, set once here, still matches
        // the pages after later setDatas calls.
        banner.setOnItemClickListener(position -> {
            PushJumpHelper.jump(banner.getContext(), banner.getDatas().get(position));
            TraceManager.TraceReporter.traceClickEvent(trace(position));
        });
    }

    public void setDatas(List<JumpEntity> list) {
        banner.setPages((context, position, data) -> {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundResource(R.color.c_f6f7fb);
            ImageLoaderHelper.getLoader().displayRoundCornersImage(image, data.image);
            return image;
        }, list);
        turn();
    }

    /**
     * Whether the banner is in view: it turns only then.
     */
    public void setBannerVisible(boolean visible) {
        this.visible = visible;
        turn();
    }

    private void turn() {
        // A single page has nothing to turn to. For example, a list of 1 stops turning, while 3
        // pages start it if it is not already running.
        if (!visible || banner.getDatas().size() < 2) {
            banner.stopTurning();
        } else if (!banner.isTurning()) {
            banner.startTurning(TURNING_MILLIS);
        }
    }

    /**
     * Reports the banner shown now as seen.
     */
    public void exposureEvent() {
        // Without this check, getCurrentItem would be used to index an empty list.
        if (!banner.getDatas().isEmpty()) {
            TraceManager.TraceReporter.traceExposureEvent(trace(banner.getCurrentItem()));
        }
    }

    private TraceData trace(int position) {
        // The reported place is 1-based: the first banner, at position 0, is sent as 1.
        TraceData data = new TraceData(trackPosition.positionFir, trackPosition.positionSec, position + 1);
        data.setJumpTrace(banner.getDatas().get(position));
        return data;
    }
}
