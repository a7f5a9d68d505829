/*
 * Offers a bottom popup with two or three age-range choices built from a minimum and maximum age.
 * It reports exposure and click events for each choice and hands the chosen range string to a
 * listener. The constructor inflates the layout through the rounded container and looks up the
 * three labels and two divider lines. init must be called next: it decides how many choices show,
 * writes their labels and matching range strings into fields, and installs click handlers. Those
 * handlers read the fields, tint the chosen label, call the listener and dismiss the popup.
 */
package ui.popup.base;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdatix.common.R;
import com.obdatix.common.dataengine.bean.TraceData;

import com.obdatix.common.trace.report.TraceManager;
import com.support.track.auto.point.click.ViewClickTracker;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AgePopupWindow extends RoundedPopupWindow {
    public interface OnAgeSelectedListener {
        void ageRange(@NotNull String range);
    }

    /**
     * Separate from the superclass's context; the click handlers read it through getContext for
     * the theme color, so setContext changes the context they use.
     */
    @NotNull
    public Context context;
    public TextView tvAge1;
    public TextView tvAge2;
    public TextView tvAge3;
    public View viewLine1;
    public View viewLine2;
    /**
     * Range strings sent to the listener, in the form low-high; they start empty, and init fills
     * only the ones whose choices it shows.
     */
    public String age1InRange;
    public String age2InRange;
    public String age3InRange;
    /**
     * Tracking data for the three choices; init stamps each with the template id before any
     * exposure or click event is reported.
     */
    public TraceData minTrace;
    public TraceData middleTrace;
    public TraceData maxTrace;

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void init(int minAge, int maxAge, @NotNull String templateId, @Nullable final OnAgeSelectedListener listener) {
        Intrinsics.checkParameterIsNotNull(templateId, "templateId");
        minTrace.remark = templateId;
        middleTrace.remark = templateId;
        maxTrace.remark = templateId;
        // With no lower bound the middle choice and its line are hidden, and two choices split at
        // maxAge; for minAge 0 and maxAge 18 the ranges become 0-18 and 18-100.
        if (minAge <= 0) {
            TextView textView = this.tvAge2;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }

            View line = this.viewLine2;
            if (line != null) {
                line.setVisibility(View.GONE);
            }

            textView = this.tvAge1;
            if (textView != null) {
                textView.setText(maxAge + "岁以下");
            }

            textView = this.tvAge3;
            if (textView != null) {
                textView.setText(maxAge + "岁以上");
            }

            this.age1InRange = minAge + "-" + maxAge;
            this.age3InRange = maxAge + "-100";
            TraceManager.TraceReporter.traceExposureEvent(minTrace);
            TraceManager.TraceReporter.traceExposureEvent(maxTrace);
        } else if (maxAge >= 100) {
            TextView textView = this.tvAge2;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }

            View line = this.viewLine2;
            if (line != null) {
                line.setVisibility(View.GONE);
            }

            textView = this.tvAge1;
            if (textView != null) {
                textView.setText(minAge + "岁以下");
            }

            textView = this.tvAge3;
            if (textView != null) {
                textView.setText(minAge + "岁以上");
            }

            this.age1InRange = "0-" + minAge;
            this.age3InRange = minAge + "-" + maxAge;
            TraceManager.TraceReporter.traceExposureEvent(minTrace);
            TraceManager.TraceReporter.traceExposureEvent(maxTrace);
        } else {
            // Both bounds inside the range give three choices; for minAge 18 and maxAge 35 the
            // ranges are 0-18, 18-35 and 35-100, and all three exposure events fire. The middle
            // row is made visible again because an earlier init call may have hidden it.
            TextView textView = this.tvAge2;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }

            View line = this.viewLine2;
            if (line != null) {
                line.setVisibility(View.VISIBLE);
            }

            textView = this.tvAge1;
            if (textView != null) {
                textView.setText(minAge + "岁以下");
            }

            textView = this.tvAge2;
            if (textView != null) {
                textView.setText(minAge + "-" + maxAge + "岁");
            }

            textView = this.tvAge3;
            if (textView != null) {
                textView.setText(maxAge + "岁以上");
            }

            this.age1InRange = "0-" + minAge;
            this.age2InRange = minAge + "-" + maxAge;
            this.age3InRange = maxAge + "-100";
            TraceManager.TraceReporter.traceExposureEvent(minTrace);
            TraceManager.TraceReporter.traceExposureEvent(middleTrace);
            TraceManager.TraceReporter.traceExposureEvent(maxTrace);
        }

        // Each handler reads its range field at click time, and setOnClickListener replaces any
        // handler from an earlier init call, so the latest call's listener and ranges are the ones
        // used.
        TextView ageView = this.tvAge1;
        if (ageView != null) {
            ageView.setOnClickListener( new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    TraceManager.TraceReporter.traceClickEvent(AgePopupWindow.this.minTrace);
                    view = AgePopupWindow.this.tvAge1;
                    if (view != null) {
                        ((TextView) view).setTextColor(ContextCompat.getColor(AgePopupWindow.this.getContext(), R.color.qts_ui_theme_color));
                    }

                    view = AgePopupWindow.this.viewLine1;
                    if (view != null) {
                        view.setBackgroundColor(ContextCompat.getColor(AgePopupWindow.this.getContext(), R.color.qts_ui_theme_color));
                    }

                    if (listener != null) {
                        listener.ageRange(AgePopupWindow.this.age1InRange);
                    }

                    AgePopupWindow.this.dismiss();
                }
            });
        }

        ageView = this.tvAge2;
        if (ageView != null) {
            ageView.setOnClickListener( new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    TraceManager.TraceReporter.traceClickEvent(AgePopupWindow.this.middleTrace);
                    view = AgePopupWindow.this.tvAge2;
                    if (view != null) {
                        ((TextView) view).setTextColor(ContextCompat.getColor(AgePopupWindow.this.getContext(), R.color.qts_ui_theme_color));
                    }

                    view = AgePopupWindow.this.viewLine2;
                    if (view != null) {
                        view.setBackgroundColor(ContextCompat.getColor(AgePopupWindow.this.getContext(), R.color.qts_ui_theme_color));
                    }

                    if (listener != null) {
                        listener.ageRange(AgePopupWindow.this.age2InRange);
                    }

                    AgePopupWindow.this.dismiss();
                }
            });
        }

        // The third choice has no divider line of its own, so only its label is tinted.
        ageView = this.tvAge3;
        if (ageView != null) {
            ageView.setOnClickListener( new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    TraceManager.TraceReporter.traceClickEvent(AgePopupWindow.this.maxTrace);
                    view = AgePopupWindow.this.tvAge3;
                    if (view != null) {
                        ((TextView) view).setTextColor(ContextCompat.getColor(AgePopupWindow.this.getContext(), R.color.qts_ui_theme_color));
                    }

                    if (listener != null) {
                        listener.ageRange(AgePopupWindow.this.age3InRange);
                    }

                    AgePopupWindow.this.dismiss();
                }
            });
        }

        // The close icon dismisses without calling the listener or reporting a click event through
        // TraceReporter.
        this.getContentView().findViewById(R.id.ifClose).setOnClickListener( new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ViewClickTracker.onClick(view);
                AgePopupWindow.this.dismiss();
            }
        });
    }

    public final void setContext(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "<set-?>");
        this.context = context;
    }

    public AgePopupWindow(@NotNull Context context, @Nullable Window window) {
        super(context, window);
        this.age1InRange = "";
        this.age2InRange = "";
        this.age3InRange = "";
        this.minTrace = new TraceData(1062L, 1007L, 2L);
        this.middleTrace = new TraceData(1062L, 1007L, 3L);
        this.maxTrace = new TraceData(1062L, 1007L, 4L);
        this.context = context;
        // setContentView is the rounded container's override, so the layout is wrapped and
        // getContentView returns the container; the lookups below search inside it.
        this.setContentView(View.inflate(this.context, R.layout.age_choose_popupwindow, null));
        this.tvAge1 = this.getContentView().findViewById(R.id.tv_age_1);
        this.tvAge2 = this.getContentView().findViewById( R.id.tv_age_2);
        this.tvAge3 = this.getContentView().findViewById( R.id.tv_age_3);
        this.viewLine1 = this.getContentView().findViewById( R.id.view_line_1);
        this.viewLine2 = this.getContentView().findViewById( R.id.view_line_2);
    }
}
