package com.app.common.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * Where views are on the screen.
 */
public class ViewUtil {

    /**
     * Whether the view is shown and at least partly inside the visible area of the container.
     */
    public static boolean isInView(View view, View container) {
        Rect viewRect = new Rect();
        Rect containerRect = new Rect();
        return view != null && container != null && view.isShown()
                && view.getGlobalVisibleRect(viewRect) && container.getGlobalVisibleRect(containerRect)
                && Rect.intersects(viewRect, containerRect);
    }
}
