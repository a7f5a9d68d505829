/*
 * Builds and shows an AlertDialog with a title, a message and up to two buttons. Title, message
 * and positive label go straight into an AlertDialog.Builder. The negative label and its listener
 * wait until show(), where they are set on the created dialog. The positive button has no
 * listener, so a click on it only closes the dialog.
 */
package com.obdatix.mobile.qtsui.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's dialog: a title, a text, a positive button that closes it and a negative button whose
 * listener decides.
 */
public class QtsDialog {

    public interface NegativeClickListener {
        void onClick(View view, AlertDialog dialog);
    }

    public static class Builder {

        private final AlertDialog.Builder builder;
        private String negative;
        private NegativeClickListener negativeListener;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder withTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder withContent(String content) {
            builder.setMessage(content);
            return this;
        }

        public Builder withPositive(String positive) {
            builder.setPositiveButton(positive, null);
            return this;
        }

        public Builder withNegative(String negative) {
            this.negative = negative;
            return this;
        }

        public Builder withOnNegativeClickListener(NegativeClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public AlertDialog show() {
            AlertDialog dialog = builder.create();
            if (negative != null) {
                // Added only when a negative label was given, so a listener set without one is
                // never called. The listener is read at click time and gets the button view that
                // getButton returns for which.
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negative, (d, which) -> {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog.getButton(which), dialog);
                    }
                });
            }
            dialog.show();
            return dialog;
        }
    }
}
