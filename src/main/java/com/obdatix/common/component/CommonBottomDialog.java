package com.obdatix.common.component;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A list of choices; the chosen text goes to the listener.
 */
public class CommonBottomDialog {

    public interface BottomListener {
        void onComplete(String str);
    }

    private final Context context;
    private String[] dateSet = new String[0];
    private BottomListener bottomListener;

    public CommonBottomDialog(Context context) {
        this.context = context;
    }

    public void setDateSet(String[] dateSet) {
        this.dateSet = dateSet;
    }

    public void setBottomListener(BottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setItems(dateSet, (dialog, which) -> {
                    if (bottomListener != null) {
                        bottomListener.onComplete(dateSet[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
