package com.sysator.ui.common.lists.decorations;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a decoration, such as a divider, under each row of a list; under the last row only when
 * asked to.
 */
public class ListDecoration extends RecyclerView.ItemDecoration {

    private final RecyclerView.Adapter<?> adapter;
    private final ItemDecoration decoration;
    private final boolean drawLast;

    private ListDecoration(RecyclerView.Adapter<?> adapter, ItemDecoration decoration, boolean drawLast) {
        this.adapter = adapter;
        this.decoration = decoration;
        this.drawLast = drawLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isDecorated(parent.getChildAdapterPosition(view)) ? decoration.getHeight() : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            if (isDecorated(parent.getChildAdapterPosition(child))) {
                bounds.set(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + decoration.getHeight());
                decoration.draw(canvas, bounds);
            }
        }
    }

    private boolean isDecorated(int position) {
        return position != RecyclerView.NO_POSITION && (drawLast || position < adapter.getItemCount() - 1);
    }

    public static class ListDecorationBuilder<T> {
        private final RecyclerView.Adapter<?> adapter;
        private final ItemDecoration decoration;
        private boolean drawLast;

        /**
         * The decoration for the rows of the adapter's list.
         */
        public ListDecorationBuilder(RecyclerView.Adapter<?> adapter, ItemDecoration decoration) {
            this.adapter = adapter;
            this.decoration = decoration;
        }

        public ListDecorationBuilder<T> setDrawLast(boolean drawLast) {
            this.drawLast = drawLast;
            return this;
        }

        public ListDecoration build() {
            return new ListDecoration(adapter, decoration, drawLast);
        }
    }
}
