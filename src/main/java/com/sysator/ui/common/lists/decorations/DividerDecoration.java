/*
 * Draws a fixed-height line under each row but the last. getItemOffsets reserves the space below a
 * row and onDraw fills it. The colour is resolved from the theme on every draw.
 */
package com.sysator.ui.common.lists.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.utils.ViewUtils;

/**
 * A line of the theme's divider colour between the rows of a list.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final Paint paint = new Paint();

    public DividerDecoration(int height) {
        this.height = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        // Only the bottom is offset. A view with no adapter position gets no space, and neither
        // does the last row, for example position 4 of 5 items.
        outRect.set(0, 0, 0, position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1 ? height : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        paint.setColor(ViewUtils.resolveColor(parent.getContext(), R.attr.list_cells_divider_color));
        // Stops one short of the laid-out children, so the lowest child gets no line. This goes by
        // child order, not by adapter position.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            final View child = parent.getChildAt(i);
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
        }
    }
}
