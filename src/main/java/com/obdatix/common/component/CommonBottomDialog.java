/*
 * Shows the strings last passed to setDataSet as an AlertDialog item list, and on a tap passes the
 * chosen string to the listener while the dialog closes.
 */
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
    /**
     * Empty until setDataSet, so show then lists no items and only the negative button.
     */
    private String[] dataSet = new String[0];
    private BottomListener bottomListener;

    public CommonBottomDialog(Context context) {
        this.context = context;
    }

    public void setDataSet(String[] dataSet) {
        this.dataSet = dataSet;
    }

    public void setBottomListener(BottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setItems(dataSet, (dialog, which) -> {
                    if (bottomListener != null) {
                        // which is the tapped row's index into dataSet; with no listener the tap
                        // only closes the dialog.
                        bottomListener.onComplete(dataSet[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
