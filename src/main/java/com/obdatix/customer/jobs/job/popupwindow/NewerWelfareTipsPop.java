/*
 * The constructor inflates the layout once and keeps it in content, so render can change the money
 * text later. Both buttons dismiss the popup, and only the commit button then runs commitClick, if
 * one is set. render must be called before showing, or the money text stays as the layout defines
 * it.
 */
package com.obdatix.customer.jobs.job.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ui.popup.base.BasePopupWindow;

/**
 * Tells a newcomer of the money of a first sign-up; its button does what the page sets.
 */
public class NewerWelfareTipsPop extends BasePopupWindow {

    private final View content;
    private Function0<Unit> commitClick;

    public NewerWelfareTipsPop(Context context) {
        // The activity's window is passed only when the context is an Activity; any other context
        // passes null.
        super(context, context instanceof Activity ? ((Activity) context).getWindow() : null);
        content = LayoutInflater.from(context).inflate(R.layout.home_newer_welfare_pop, null);
        content.findViewById(R.id.tv_welfare_close).setOnClickListener(v -> dismiss());
        content.findViewById(R.id.tv_welfare_commit).setOnClickListener(v -> {
            // The popup is dismissed before commitClick runs, so the action starts with this popup
            // already closing.
            dismiss();
            if (commitClick != null) {
                commitClick.invoke();
            }
        });
        setContentView(content);
    }

    public void setCommitClick(Function0<Unit> commitClick) {
        this.commitClick = commitClick;
    }

    /**
     * signMoney is the format argument of home_newer_welfare_money, and each call replaces the
     * previous text.
     */
    public void render(String signMoney) {
        ((TextView) content.findViewById(R.id.tv_welfare_money)).setText(
                content.getContext().getString(R.string.home_newer_welfare_money, signMoney));
    }
}
