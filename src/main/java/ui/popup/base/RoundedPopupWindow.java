/*
 * Wraps whatever content a subclass sets in a LimitRoundLayout, so the popup can have rounded top
 * corners and a height tied to a screen rate, and gives it a bottom animation style.
 */
package ui.popup.base;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.obdatix.common.R;
import com.obdatix.common.commonwidget.popupwindow.LimitRoundLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RoundedPopupWindow extends BasePopupWindow {
    public final Context context;


    @NotNull
    public final LimitRoundLayout container;


    private final void applyAnimationStyle() {
        this.setAnimationStyle(R.style.bottom_pw_anim);
    }

    @NotNull
    public final LimitRoundLayout getContainer() {
        return this.container;
    }

    /**
     * Rates outside (0, 1] fall back to 0.5: both 1.2 and 0 become 0.5, while 1 is kept.
     */
    public final void setContainerToScreenRate(float rate) {
        if (rate > 1 || rate <= 0) {
            rate = 0.5F;
        }

        this.container.setRate(rate);
    }

    /**
     * Clearing the container first keeps exactly one content view inside it, and the popup's own
     * content view is the container.
     */
    @Override
    public void setContentView(@Nullable View contentView) {
        this.container.removeAllViews();
        this.container.addView(contentView);
        super.setContentView(this.container);
    }

    public final void setTopLeftAndRightRadius(float radius) {
        this.container.setRadius(radius, radius, 0.0F, 0.0F);
    }

    public RoundedPopupWindow(@NotNull Context context, @Nullable Window window) {
        super(context, window);
        this.context = context;
        this.container = new LimitRoundLayout(this.context);
        this.applyAnimationStyle();
    }
}
