package com.obdatix.common.dataengine.listener;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Watches the views of a collapsing header, registered by id: as the header moves, onViewShow
 * hears of those that have come into the area (the screen, unless setArea says otherwise) since
 * it last looked; onPageResume counts them all as new.
 */
public class AppBarTraceListener implements AppBarLayout.OnOffsetChangedListener {

    private final SparseArray<View> views = new SparseArray<>();
    private final Set<Integer> shown = new HashSet<>();
    private Rect area;

    public void setArea(Rect area) {
        this.area = area;
    }

    public void registerView(int id, View view) {
        views.put(id, view);
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        onOffsetChang(appBarLayout, verticalOffset);
    }

    public void onOffsetChang(@NonNull AppBarLayout appBarLayout, int verticalOffset) {
        check();
    }

    public void onViewShow(@NonNull List<Integer> list) {
    }

    public void onPageResume() {
        shown.clear();
        check();
    }

    private void check() {
        List<Integer> newlyShown = new ArrayList<>();
        Rect rect = new Rect();
        for (int i = 0; i < views.size(); i++) {
            int id = views.keyAt(i);
            View view = views.valueAt(i);
            boolean visible = view.isShown() && view.getGlobalVisibleRect(rect)
                    && (area == null || Rect.intersects(area, rect));
            if (!visible) {
                shown.remove(id);
            } else if (shown.add(id)) {
                newlyShown.add(id);
            }
        }
        if (!newlyShown.isEmpty()) {
            onViewShow(newlyShown);
        }
    }
}
