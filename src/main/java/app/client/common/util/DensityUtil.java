/*
 * Converts between dp and pixels by multiplying or dividing by the display density from the
 * context's resources. It also reports screen sizes in two ways: from the resources' metrics for
 * the app's window, or from the default display's real metrics for the whole display.
 */
package app.client.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between dp and pixels, and reads the screen's size.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // The float result is rounded to the nearest pixel, so 10dp at density 2.75 gives 27.5 and
        // then 28.
        return Math.round(dp2pxs(context, dp));
    }

    public static float dp2pxs(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int px2dp(Context context, float px) {
        // This is the inverse of dp2px: 28px at density 2.75 gives about 10.18, which rounds to
        // 10dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The width of the whole display, where getScreenWidth gives that of the app's window.
     */
    public static int getScreenWidths(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getScreenHeights(Context context) {
        return realMetrics(context).heightPixels;
    }

    /**
     * Each call fills a new DisplayMetrics from getRealMetrics, so callers never share one
     * instance.
     */
    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        android.view.WindowManager windowManager =
                (android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
