package com.obdatix.common.component.dialog;

import android.content.Context;

/**
 * Asks the user to confirm: a title and content, a button to refuse and one to agree.
 */
public class ConfirmDialog extends CommonNormalDialog {

    private boolean initialised;

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Sets the texts and the agree listener; only the first call counts. An empty title or
     * content is hidden.
     */
    public void initDataOnce(String title, String content, String negative, String positive, OnPositiveBtnListener listener) {
        if (initialised) {
            return;
        }
        initialised = true;
        fill(titleView, title);
        fill(contentView, content);
        negativeView.setText(negative);
        positiveView.setText(positive);
        positiveListener = listener;
    }
}
