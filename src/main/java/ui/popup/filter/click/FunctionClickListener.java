/*
 * Adapts a Kotlin one-argument function to a View click listener: each click is first reported to
 * ViewClickTracker, then the function runs with the clicked view, and a null return makes the
 * Intrinsics check throw.
 */
package ui.popup.filter.click;

import android.view.View;

import com.support.track.auto.point.click.ViewClickTracker;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionClickListener implements View.OnClickListener {
    public final Function1 action;

    @Override
    public final void onClick(View view) {
        ViewClickTracker.onClick(view);
        Object result = this.action.invoke(view);
        Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
    }

    public FunctionClickListener(Function1 action) {
        super();
        this.action = action;
    }
}
