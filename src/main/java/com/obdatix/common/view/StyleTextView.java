package com.obdatix.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view styled by its layout, used for the dialogs' action texts.
 */
public class StyleTextView extends AppCompatTextView {

    public StyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
