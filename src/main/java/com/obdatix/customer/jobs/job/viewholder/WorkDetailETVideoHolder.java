/*
 * Binds a course video. The player gets the video's uri and the cover image is laid over it; a tap
 * on the cover hides it and starts playback. When the page implements VideoCallback, it is handed
 * the player on every bind, so it keeps a reference to the current player.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.entity.EduTrainEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.widget.video.JobsVideoPlayer;

import app.lib.image.ImageLoaderHelper;
import core.shared.common.adapter.holder.HolderCallback;

/**
 * The course's video under its cover; a tap on the cover plays it. The page is handed the player.
 */
public class WorkDetailETVideoHolder extends DataEngineSimpleHolder<EduTrainEntity.Video> {

    public interface VideoCallback extends HolderCallback {
        void videoView(JobsVideoPlayer player);
    }

    public WorkDetailETVideoHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.jobs_item_edu_video);
    }

    @Override
    public void onBindViewHolder(EduTrainEntity.Video video, int position) {
        JobsVideoPlayer player = (JobsVideoPlayer) getView(R.id.video_player);
        ImageView cover = (ImageView) getView(R.id.iv_cover);
        // video.src must not be null, since Uri.parse does not accept null.
        player.setVideoURI(Uri.parse(video.src));
        if (!TextUtils.isEmpty(video.cover)) {
            ImageLoaderHelper.getLoader().displayImage(cover, video.cover);
        }
        // Shown again on every bind because a tap on a recycled holder left the cover hidden.
        cover.setVisibility(View.VISIBLE);
        cover.setOnClickListener(v -> {
            cover.setVisibility(View.GONE);
            player.start();
        });
        if (getHolderCallback() instanceof VideoCallback) {
            ((VideoCallback) getHolderCallback()).videoView(player);
        }
    }
}
