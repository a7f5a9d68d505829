/*
 * Fills a horizontal LinearLayout with tag views built by newTagView, which TagMuliteLayout also
 * uses, so both layouts draw tags alike. Tags past the right edge are cut off by the LinearLayout
 * rather than wrapped.
 */
package com.obdatix.common.commonwidget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdatix.common.R;
import com.obdatix.common.component.tag.entity.LabelStyle;

import java.util.List;

/**
 * One row of tags, each a small framed text; tags that do not fit the row are cut off.
 */
public class TagSingleLayout extends LinearLayout {

    public TagSingleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTagDatas(List<LabelStyle> tags) {
        removeAllViews();
        for (LabelStyle tag : tags) {
            TextView tagView = newTagView(getContext(), tag);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The gap after each tag equals its left padding, the same 4dp that newTagView sets,
            // so it must be read after the view is built.
            params.rightMargin = tagView.getPaddingLeft();
            addView(tagView, params);
        }
    }

    /**
     * A tag: a small framed text.
     */
    static TextView newTagView(Context context, LabelStyle tag) {
        // 4dp in pixels, rounded, used as both side paddings.
        int padding = Math.round(4 * context.getResources().getDisplayMetrics().density);
        TextView tagView = new TextView(context);
        tagView.setText(tag.labelName);
        // Keeps each tag to one line, however long its name.
        tagView.setSingleLine();
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tagView.setTextColor(ContextCompat.getColor(context, R.color.jobs_tag_text));
        tagView.setBackgroundResource(R.drawable.jobs_tag_bg);
        tagView.setPadding(padding, 0, padding, 0);
        return tagView;
    }
}
