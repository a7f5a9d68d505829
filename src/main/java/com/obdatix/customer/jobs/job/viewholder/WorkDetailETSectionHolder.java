/*
 * Base for the training page's sections. The constructor sets the section title once; subclasses
 * rebuild the content on each bind by calling clearRows and then addRow for every entry. Rows are
 * plain TextViews created in code and appended to the content LinearLayout: a bold name, with an
 * optional text view under it.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.customer.jobs.R;

/**
 * A titled section of the training page, one row a name and its text.
 */
abstract class WorkDetailETSectionHolder<T> extends DataEngineSimpleHolder<T> {

    WorkDetailETSectionHolder(Context context, ViewGroup parent, String title) {
        super(context, parent, R.layout.jobs_item_edu_section);
        // Set only here because each subclass passes a fixed title and a rebind does not change
        // it.
        setText(R.id.tv_section_title, title);
    }

    void clearRows() {
        ((LinearLayout) getView(R.id.ll_section_content)).removeAllViews();
    }

    void addRow(String name, String content) {
        LinearLayout rows = (LinearLayout) getView(R.id.ll_section_content);
        TextView nameView = new TextView(getContext());
        nameView.setText(name);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        // 8 dp of top padding separates the rows; a density of 3.0 gives 24 px.
        nameView.setPadding(0, Math.round(8 * getContext().getResources().getDisplayMetrics().density), 0, 0);
        rows.addView(nameView);
        // A null or empty content adds no second view, so the row is the name alone.
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(getContext());
            contentView.setText(content);
            rows.addView(contentView);
        }
    }
}
