/*
 * Wraps AlertDialog so that button texts, listeners and whether a cancel button appears are kept
 * as plain fields. The buttons are built from those fields only in onCreate, which runs once, so
 * the setters have to be called before the dialog is first created.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with a confirm button and, unless hidden, a cancel button; a null listener only
 * closes the dialog.
 */
public class QTSimpleDialog extends AlertDialog {

    protected String positiveText = "确定";
    protected String negativeText = "取消";
    private boolean showCancel = true;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    public QTSimpleDialog(Context context) {
        super(context);
    }

    public void setMsg(String msg) {
        setMessage(msg);
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void hideCancel() {
        showCancel = false;
    }

    public void setClickListener(DialogInterface.OnClickListener negativeListener,
                                 DialogInterface.OnClickListener positiveListener) {
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Buttons are registered before super.onCreate, because that call lays out the dialog from
        // the buttons registered so far.
        setButton(BUTTON_POSITIVE, positiveText, positiveListener);
        // hideCancel only suppresses the negative button; negativeListener is then ignored.
        if (showCancel) {
            setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        super.onCreate(savedInstanceState);
    }
}
