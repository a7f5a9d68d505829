/*
 * Shows toasts without a context from the caller by keeping the application context captured in
 * init. init must run before showShortStr or showLongStr.
 */
package com.obdatix.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts from anywhere, on the application's context.
 */
public class ToastUtil {

    /**
     * This is the application context rather than an activity, so holding it statically keeps no
     * page alive.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showShortStr(String text) {
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongStr(String text) {
        Toast.makeText(appContext, text, Toast.LENGTH_LONG).show();
    }

    public static void showCustomizeToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
