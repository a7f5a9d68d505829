/*
 * Builds an AlertDialog whose title comes from setSubTitle and whose positive button is rewired
 * after showing, so that a click only calls the listener while the negative button closes the
 * dialog as usual. Call both setters before the fragment creates its dialog, since the title is
 * read only once, in onCreateDialog.
 */
package com.obdatix.common.component.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells that a permission was refused and how to grant it; its button asks the listener, which
 * closes it once the permission is there.
 */
public class PermissionDenyDialog extends DialogFragment {

    public interface PermissionDialogListener {
        void onConfirm();
    }

    /**
     * Plain fields, not fragment arguments, so they are null on an instance that was never given
     * them.
     */
    private PermissionDialogListener listener;
    private String subTitle;

    public void setPermissionDialogListener(PermissionDialogListener listener) {
        this.listener = listener;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button is given no listener here, and its click handler is replaced once
        // the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(subTitle)
                .setMessage("请在系统设置中开启权限后再试")
                .setPositiveButton("我已开启", null)
                .setNegativeButton("取消", null)
                .create();
        // The buttons exist only after the dialog is shown, so the handler is set here; a handler
        // set directly on the button keeps a click from closing the dialog.
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // With no listener, a click does nothing and the dialog stays open.
            if (listener != null) {
                listener.onConfirm();
            }
        }));
        return dialog;
    }
}
