/*
 * Builds and shows an AlertDialog list from two parallel arrays, where the tap on row i calls
 * listener i, with a cancel button under it.
 */
package com.app.ui.widget.dialog.sheet;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * A sheet of actions: the i-th text runs the i-th listener.
 */
public class ActionSheetBuilder {

    private final Context context;
    /**
     * Both arrays start empty, so show() works even if a setter is never called.
     */
    private String[] itemTexts = new String[0];
    private View.OnClickListener[] itemClicks = new View.OnClickListener[0];

    private ActionSheetBuilder(Context context) {
        this.context = context;
    }

    public static ActionSheetBuilder with(Context context) {
        return new ActionSheetBuilder(context);
    }

    public ActionSheetBuilder withItemTexts(String... itemTexts) {
        // Each setter replaces its whole array, and a later call overwrites the earlier one.
        this.itemTexts = itemTexts;
        return this;
    }

    public ActionSheetBuilder withItemClicks(View.OnClickListener... itemClicks) {
        this.itemClicks = itemClicks;
        return this;
    }

    public AlertDialog show() {
        return new AlertDialog.Builder(context)
                .setItems(itemTexts, (dialog, which) -> {
                    // Texts and listeners can differ in count: with 3 texts and 2 listeners,
                    // tapping the third row only closes the dialog.
                    if (which < itemClicks.length) {
                        // The listener receives the dialog's ListView as its view, not the tapped
                        // row.
                        itemClicks[which].onClick(((AlertDialog) dialog).getListView());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
