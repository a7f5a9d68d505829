/*
 * Wraps tag views into rows. onMeasure and onLayout walk the children by the same rule, so the
 * measured height matches where the tags are placed: a tag starts a new row when its row already
 * holds a tag and the tag's right edge would pass the right padding. Tags and rows are separated
 * by a 4dp gap.
 */
package com.obdatix.common.commonwidget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.component.tag.entity.LabelStyle;

import java.util.List;

/**
 * Tags laid out in rows: a tag that does not fit the row starts the next one.
 */
public class TagMuliteLayout extends ViewGroup {

    private final int spacing;

    public TagMuliteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp in pixels, rounded: a density of 2 gives 8.
        spacing = Math.round(4 * getResources().getDisplayMetrics().density);
    }

    public void setTagDatas(List<LabelStyle> tags) {
        removeAllViews();
        for (LabelStyle tag : tags) {
            addView(TagSingleLayout.newTagView(getContext(), tag), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width the limit is never reached, so all tags stay on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x test keeps a tag wider than the whole width on its own row instead of first
            // opening an empty one. With width 200, no padding, spacing 8 and tags 90 wide: x goes
            // 0, 98, 196, and the third tag (196 + 90 > 200) wraps.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // The gap is added after every tag, but the wrap test counts only the next tag's own
            // width.
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The width is always the spec's size; the height is the rows' total, limited by the
        // height spec through resolveSize.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
