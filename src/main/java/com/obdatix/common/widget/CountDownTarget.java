package com.obdatix.common.widget;

/**
 * A view that shows a CountDownController's countdown.
 */
public interface CountDownTarget {

    /**
     * A View's own setVisibility: the controller shows the target when the countdown shows.
     */
    void setVisibility(int visibility);

    /**
     * The share of the time left, from 1 down towards 0.
     */
    void setProgress(float progress);

    /**
     * The time is up.
     */
    void finish();

    /**
     * Told of each step of a target's countdown.
     */
    interface CountDownCallback {
        void onTick(float progress);

        void onFinish();
    }

    /**
     * Asked before the target shows.
     */
    interface CountDownShowListener {
        /**
         * True when the listener shows the target itself (e.g. with an animation); false leaves
         * it to the controller.
         */
        boolean beforeShow(CountDownTarget target);
    }
}
