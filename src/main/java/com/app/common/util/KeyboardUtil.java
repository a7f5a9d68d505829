/*
 * Hides the soft keyboard from whichever view holds focus in an activity.
 */
package com.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard.
 */
public class KeyboardUtil {

    public static void hideSoftInput(Activity activity) {
        // A null activity, or one with no focused view, leaves the keyboard alone, because the
        // window token comes from the focused view.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
