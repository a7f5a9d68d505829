package com.obdatix.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The title of a custom QTabLayout tab; the home pages size it from its paint.
 */
public class TabTextView extends AppCompatTextView {

    public TabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
