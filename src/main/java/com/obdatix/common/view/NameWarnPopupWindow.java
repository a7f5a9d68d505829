/*
 * Builds a popup whose content is a single white-on-dark TextView holding the name-format warning,
 * sized to wrap its text. Showing and placing the popup is left to the caller.
 */
package com.obdatix.common.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Warns under the name field that a name may hold only Chinese and English letters.
 */
public class NameWarnPopupWindow extends PopupWindow {

    public NameWarnPopupWindow(Activity activity) {
        super(activity);
        TextView warning = new TextView(activity);
        warning.setText("姓名格式限汉字和英文字符");
        warning.setTextColor(0xFFFFFFFF);
        warning.setBackgroundColor(0xCC333333);
        // 8 dp of padding, converted to pixels with the screen density and rounded. At density 3
        // this is 24 px.
        int padding = Math.round(8 * activity.getResources().getDisplayMetrics().density);
        warning.setPadding(padding, padding, padding, padding);
        setContentView(warning);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
