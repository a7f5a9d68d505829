/*
 * The whole view is built in code: one TextView with white 15sp centred text on a rounded, about
 * 80% opaque black background, sized to its content. setText fills the tip with the seconds.
 * Showing and placing the window are left to the caller.
 */
package com.obdatix.customer.jobs.job.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;

import app.client.common.util.DensityUtil;

/**
 * The tip shown as a browse-for-a-reward countdown begins: how many seconds to browse.
 */
public class TaskBrowsePopupWindow extends PopupWindow {

    private final Activity activity;
    private final TextView textView;

    public TaskBrowsePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        textView = new TextView(activity);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        // 16dp is converted to pixels for the screen density, for example 32px on a 2x screen, and
        // used on all four sides.
        int padding = DensityUtil.dp2px(activity, 16);
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtil.dp2px(activity, 8));
        textView.setBackground(background);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window gets a fully transparent background, so only the TextView's rounded
        // background is seen.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setText(long seconds) {
        // seconds is the format argument of task_browse_tip, for example 15 for a 15-second task.
        textView.setText(activity.getString(R.string.task_browse_tip, seconds));
    }
}
