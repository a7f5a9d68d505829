/*
 * Builds its view in code: a bar of cancel, title and confirm texts above a spinner-only
 * DatePicker, all set as the content of a BasePopupWindow. The seed is read once, in the
 * constructor; getDateString reads the picker's current values back in the same pattern, and the
 * clicks come from setClickListener.
 */
package com.app.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ui.popup.base.BasePopupWindow;

/**
 * A date picker at the bottom of the screen, with a title, cancel and confirm. It starts at the
 * seed ("yyyy-MM-dd"), or today when the seed is not a date.
 */
public class DatePopupWindow extends BasePopupWindow {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public final TextView titleView;
    public final DatePicker datePicker;
    public final TextView cancelView;
    public final TextView confirmView;

    public DatePopupWindow(Context context, String seed) {
        // Only an Activity context gives the base class a window; any other context passes null.
        super(context, context instanceof Activity ? ((Activity) context).getWindow() : null);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        cancelView = barText(context, "取消");
        titleView = barText(context, "");
        confirmView = barText(context, "确定");
        bar.addView(cancelView);
        // Zero width with weight 1 lets the title fill the space between the two buttons.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirmView);
        content.addView(bar);
        datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        content.addView(datePicker);
        setContentView(content);
        try {
            Calendar date = Calendar.getInstance();
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls into
            // the next one instead of failing; text that does not start with a date throws
            // ParseException.
            date.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(seed));
            datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            // not a date: the picker keeps today
        }
    }

    private static TextView barText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 12 dp in pixels, rounded: at density 2.0 this is 24.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setTitleContent(String title) {
        titleView.setText(title);
    }

    public void setClickListener(View.OnClickListener cancel, View.OnClickListener confirm) {
        cancelView.setOnClickListener(cancel);
        confirmView.setOnClickListener(confirm);
    }

    /**
     * The chosen date, "yyyy-MM-dd".
     */
    public String getDateString() {
        // DatePicker counts months from 0, hence the + 1; zero-padding turns month 0 into "01" and
        // day 5 into "05".
        return String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
                datePicker.getDayOfMonth());
    }
}
