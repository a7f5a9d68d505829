/*
 * Sets horizontal gaps for RecyclerView items. Each item except the last gets `spacing` on its
 * right. The last item gets `SpacingConfig.EDGE_SPACING` on its right, and the first gets it on
 * its left. `itemCount` is fixed at construction and is compared with adapter positions, so it
 * must match the adapter's size.
 */
package com.obdatix.common.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.constant.SpacingConfig;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public int itemCount;

    public HorizontalItemDecoration(int itemCount ,int spacing) {                            // 定义距离

        this.itemCount = itemCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // With itemCount 3, positions 0 and 1 get `spacing` on the right, and position 2 gets
        // `EDGE_SPACING`. Position 0 also gets `EDGE_SPACING` on the left. A position past
        // `itemCount - 1` gets no right offset. With itemCount 1, position 0 gets edge spacing on
        // both sides.
        if (position < itemCount-1){
            outRect.right = spacing;
        }else if(position == itemCount-1){
            outRect.right = SpacingConfig.EDGE_SPACING;
        }

        if (position==0)
            outRect.left = SpacingConfig.EDGE_SPACING;
    }
}
