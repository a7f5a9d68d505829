package com.obdatix.mobile.qtsui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds a dialog around a custom view, as wide as a share of the screen:
 * {@code new MyDialogBuilder(ctx).setCustomView(v).setWidth(0.83f).setCancelable(false).create().show()}
 * shows it and gives the AlertDialog to show again later.
 */
public class MyDialogBuilder {

    private final Context context;
    private View customView;
    private float width;
    private boolean cancelable = true;
    private AlertDialog dialog;

    public MyDialogBuilder(Context context) {
        this.context = context;
    }

    public MyDialogBuilder setCustomView(View view) {
        customView = view;
        return this;
    }

    /**
     * The dialog's width as a share of the screen width; 0 leaves the theme's width.
     */
    public MyDialogBuilder setWidth(float width) {
        this.width = width;
        return this;
    }

    public MyDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MyDialogBuilder create() {
        dialog = new AlertDialog.Builder(context).setView(customView).setCancelable(cancelable).create();
        return this;
    }

    public AlertDialog show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return dialog;
        }
        // The custom view draws the dialog's background.
        window.setBackgroundDrawable(new ColorDrawable(0));
        if (width > 0) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * width);
            window.setAttributes(params);
        }
        return dialog;
    }
}
