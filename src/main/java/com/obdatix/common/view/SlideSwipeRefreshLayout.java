/*
 * Decides for each gesture whether a pull-to-refresh may start. On the down event it records the
 * start point. Once a move goes farther across than down, and past the touch slop, the gesture is
 * marked as sliding and is not intercepted for the rest of it. All other events go to
 * SwipeRefreshLayout's own interception.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh that leaves sideways slides (banners, tab pagers) to its children: a gesture
 * that moves more across than down is not taken as a pull.
 */
public class SlideSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean sliding;

    public SlideSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (sliding) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                // Example: with an 8 px slop, a move of 20 px across and 5 down counts as a slide,
                // while 20 across and 30 down is left to the refresh logic.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                    sliding = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
