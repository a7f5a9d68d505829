package com.obdatix.customer.jobs.job.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The course video: a plain video view that pauses with its page and goes on when the page comes
 * back, unless asked to stay paused.
 */
public class JobsVideoPlayer extends VideoView {

    private boolean playingAtPause;

    public JobsVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onHostPause() {
        playingAtPause = isPlaying();
        pause();
    }

    public void onHostResume(boolean keepPaused) {
        if (playingAtPause && !keepPaused) {
            start();
        }
    }

    public void onHostDestroy() {
        stopPlayback();
    }
}
