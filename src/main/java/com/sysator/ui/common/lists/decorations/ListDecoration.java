package com.sysator.ui.common.lists.decorations;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sysator.ui.common.lists.adapters.DelegateAdapter;

import java.util.Collections;
import java.util.Map;

/**
 * Draws a decoration, such as a divider, under each row of a list; under the last row only when
 * asked to. A list in sections may give some of its items a decoration of their own, such as a
 * header's, which is looked up by the item.
 */
public class ListDecoration<T> extends RecyclerView.ItemDecoration {

    private final RecyclerView.Adapter<?> adapter;
    private final ItemDecoration decoration;
    private final boolean drawLast;
    private final boolean sections;
    private Map<Object, ItemDecoration> decorations = Collections.emptyMap();

    private ListDecoration(RecyclerView.Adapter<?> adapter, ItemDecoration decoration, boolean drawLast, boolean sections) {
        this.adapter = adapter;
        this.decoration = decoration;
        this.drawLast = drawLast;
        this.sections = sections;
    }

    /**
     * The items' own decorations, in place of those set before.
     */
    public void setDecorations(Map<Object, ItemDecoration> decorations) {
        this.decorations = decorations;
    }

    private ItemDecoration decorationAt(int position) {
        if (sections && adapter instanceof DelegateAdapter) {
            final ItemDecoration own = decorations.get(((DelegateAdapter) adapter).getItem(position));
            if (own != null) {
                return own;
            }
        }
        return decoration;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, isDecorated(position) ? decorationAt(position).getHeight() : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            if (isDecorated(position)) {
                final ItemDecoration own = decorationAt(position);
                bounds.set(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + own.getHeight());
                own.draw(canvas, bounds);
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
        private boolean sections;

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

        /**
         * Whether the items' own decorations apply.
         */
        public ListDecorationBuilder<T> setSections(boolean sections) {
            this.sections = sections;
            return this;
        }

        public ListDecoration<T> build() {
            return new ListDecoration<>(adapter, decoration, drawLast, sections);
        }
    }
}
