/*
 * Holds several filter panels keyed by int and shows one at a time in a rounded bottom popup sized
 * at 0.8 of the screen rate, with 16 dp top corners.
 */
package ui.popup.filter;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import app.client.common.util.DensityUtil;
import ui.popup.base.RoundedPopupWindow;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FilterPopupWindow extends RoundedPopupWindow {
    public SparseArray<View> filterViews;

    /**
     * A repeated key replaces the panel stored before it.
     */
    public final void addFilterView(int key, @NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.filterViews.put(key, view);
    }

    @Nullable
    public final View getFilterView(int key) {
        return filterViews.get(key);
    }

    public final void showFilterView(@NotNull View rootView, int key) {
        Intrinsics.checkParameterIsNotNull(rootView, "rootView");
        // An unknown key keeps whatever content was set last; if none was ever set, the popup does
        // not show and the base class leaves the host undimmed.
        if (filterViews.get(key) != null) {
            setContentView(filterViews.get(key));
        }
        this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }


    public FilterPopupWindow(@NotNull Context context, @Nullable Window window) {
        super(context, window);
        this.filterViews = new SparseArray<>();
        setContainerToScreenRate(0.8F);
        setTopLeftAndRightRadius(DensityUtil.dp2px(context, 16));
    }
}
