/*
 * Supplies a full-width, focusable popup that dims an optional host Window while shown.
 * showAtLocation lowers the host window's alpha through backgroundAlpha, and dismiss restores it
 * after a 200 ms delay. The dismissing flag, set between the two, turns any showAtLocation call in
 * that interval into a no-op, so the popup cannot reopen before the host is undimmed.
 */
package ui.popup.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.main.common.util.UiDelayHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasePopupWindow extends PopupWindow {
    public final Window window;
    public boolean dismissing;

    private final void applyWindowStyle() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the popup is focusable, touches outside it are enabled and a background is set,
        // a touch outside the popup dismisses it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // without a host window to dim, the popup draws its own translucent backdrop
        if (this.window == null) {
            this.setBackgroundDrawable(new ColorDrawable(0x66000000));
        } else {
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    public final void backgroundAlpha(float bgAlpha) {
        if (this.window == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = this.window.getAttributes();
        layoutParams.alpha = bgAlpha;
        this.window.setAttributes(layoutParams);
        // 1.0 restores full opacity and clears FLAG_DIM_BEHIND; any other value sets that
        // flag.
        if (bgAlpha == 1.0F) {
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            this.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.dismissing = true;
        // The restore runs through the UI-delay helper 200 ms after dismissal, so the host window
        // stays dimmed for that interval.
        UiDelayHelper.INSTANCE.uiDelay(200L, new Runnable() {
            @Override
            public final void run() {
                BasePopupWindow.this.backgroundAlpha(1.0F);
                BasePopupWindow.this.dismissing = false;
            }
        });
    }

    @Override
    public void showAtLocation(@NotNull View parent, int gravity, int x, int y) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        if (this.dismissing) {
            return;
        }

        super.showAtLocation(parent, gravity, x, y);
        // Dims the host window to 40% once the popup is showing; a popup without content does not
        // show, and no dismiss would undim it.
        if (this.isShowing()) {
            this.backgroundAlpha(0.4F);
        }
    }

    public BasePopupWindow(@NotNull Context context, @Nullable Window window) {
        super(context);
        this.window = window;
        this.applyWindowStyle();
    }

}
