/*
 * Splits a fixed spacing between the sides of neighbouring grid cells so that every gap is the
 * same width and every cell loses the same width. The column is derived from the position alone.
 */
package com.sysator.ui.common.lists.decorations;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid of spanCount columns; with includeEdge, also along its
 * outer edges.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        // The column is right only when every cell spans exactly one column.
        final int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and 10/30.
            // Every gap and both edges are 30, and each cell gives up 40.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.top = position < spanCount ? spacing : 0;
            outRect.bottom = spacing;
        } else {
            // With spanCount 3 and spacing 30, the columns get left/right 0/20, 10/10 and 20/0.
            // The inner gaps are 30, the edges are 0, and each cell gives up 20.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.top = position >= spanCount ? spacing : 0;
        }
    }
}
