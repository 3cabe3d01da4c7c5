/*
 * Puts a fixed gap above every row except the first, so gaps fall only between rows.
 */
package com.sysator.ui.common.lists.decorations;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap between the rows of a list.
 */
public class ListSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ListSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no top space, and neither does a view with no adapter position, which is
        // -1.
        outRect.set(0, parent.getChildAdapterPosition(view) > 0 ? space : 0, 0, 0);
    }
}
