package com.sysator.ui.common.layout_managers;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical grid with as many columns as fit its width at the minimum column width, at least
 * one.
 */
public class GridAutofitLayoutManager extends GridLayoutManager {

    private final int minColumnWidth;

    public GridAutofitLayoutManager(Context context, int minColumnWidth, boolean reverseLayout) {
        super(context, 1, VERTICAL, reverseLayout);
        this.minColumnWidth = minColumnWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0) {
            setSpanCount(Math.max(1, width / minColumnWidth));
        }
        super.onLayoutChildren(recycler, state);
    }
}
