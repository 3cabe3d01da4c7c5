package com.sysator.ui.common.lists.decorations;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sysator.ui.common.lists.adapters.ItemSource;

import java.util.Collections;
import java.util.Map;

/**
 * Draws a decoration, such as a divider, under each row of a list; under the last row only when
 * asked to, and above the first row when asked to. A list with a header row leaves the header
 * undecorated. Rows can be given a decoration of their own, such as a section header's, by item.
 */
public class ListDecoration<T> extends RecyclerView.ItemDecoration {

    private static final ItemDecoration NO_DECORATION = new ItemDecoration() {
        @Override
        public int getHeight() {
            return 0;
        }

        @Override
        public void draw(Canvas canvas, Rect bounds) {
        }
    };

    private final ItemSource<T> items;
    private final ItemDecoration decoration;
    private final boolean drawLast;
    private final boolean drawFirst;
    private final boolean hasHeader;
    private final boolean sticky;
    private final boolean sections;
    private Map<Object, ? extends ItemDecoration> decorations = Collections.emptyMap();

    private ListDecoration(ItemSource<T> items, ItemDecoration decoration, boolean drawLast, boolean drawFirst,
                           boolean hasHeader, boolean sticky, boolean sections) {
        this.sticky = sticky;
        this.sections = sections;
        this.items = items;
        this.decoration = decoration;
        this.drawLast = drawLast;
        this.drawFirst = drawFirst;
        this.hasHeader = hasHeader;
    }

    /**
     * Gives the rows of these items their own decorations in place of the list's.
     */
    public void setHeaders(Map<Object, ? extends ItemDecoration> decorations) {
        this.decorations = decorations;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        outRect.set(0, drawFirst && position == 0 ? decorationAt(position).getHeight() : 0, 0,
                isDecorated(parent, position) ? decorationAt(position).getHeight() : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            if (isDecorated(parent, position)) {
                final ItemDecoration below = decorationAt(position);
                bounds.set(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + below.getHeight());
                below.draw(canvas, bounds);
            }
            if (drawFirst && position == 0) {
                bounds.set(child.getLeft(), child.getTop() - decorationAt(0).getHeight(), child.getRight(), child.getTop());
                decorationAt(0).draw(canvas, bounds);
            }
        }
    }

    /**
     * A sticky decoration also lines the list's top edge while rows are scrolled under it.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (sticky && parent.canScrollVertically(-1)) {
            decoration.draw(canvas, new Rect(0, 0, parent.getWidth(), decoration.getHeight()));
        }
    }

    private ItemDecoration decorationAt(int position) {
        final ItemDecoration own = !sections || decorations.isEmpty() ? null : decorations.get(items.get(position));
        return own != null ? own : decoration;
    }

    private boolean isDecorated(RecyclerView parent, int position) {
        return position != RecyclerView.NO_POSITION && !(hasHeader && position == 0)
                && (drawLast || position < parent.getAdapter().getItemCount() - 1);
    }

    public static class ListDecorationBuilder<T> {
        private final ItemSource<T> items;
        private final ItemDecoration decoration;
        private boolean drawLast;
        private boolean drawFirst;
        private boolean hasHeader;
        private boolean drawDividers = true;
        private boolean sticky;
        private boolean sections = true;

        /**
         * The decoration for the rows of the adapter's list.
         */
        @SuppressWarnings("unchecked")
        public ListDecorationBuilder(RecyclerView.Adapter<?> adapter, ItemDecoration decoration) {
            this(position -> (T) ((com.sysator.ui.common.lists.adapters.DelegateAdapter) adapter).getItem(position), decoration);
        }

        /**
         * The decoration for the rows of a list whose items the source gives by position.
         */
        public ListDecorationBuilder(ItemSource<T> items, ItemDecoration decoration) {
            this.items = items;
            this.decoration = decoration;
        }

        public ListDecorationBuilder<T> setDrawLast(boolean drawLast) {
            this.drawLast = drawLast;
            return this;
        }

        public ListDecorationBuilder<T> withLastDivider(boolean drawLast) {
            return setDrawLast(drawLast);
        }

        public ListDecorationBuilder<T> setIncludeLast(boolean drawLast) {
            return setDrawLast(drawLast);
        }

        public ListDecorationBuilder<T> showFirst(boolean drawFirst) {
            this.drawFirst = drawFirst;
            return this;
        }

        /**
         * Whether the decoration draws at all; it does unless told otherwise.
         */
        public ListDecorationBuilder<T> drawDividers(boolean drawDividers) {
            this.drawDividers = drawDividers;
            return this;
        }

        public ListDecorationBuilder<T> setSticky(boolean sticky) {
            this.sticky = sticky;
            return this;
        }

        /**
         * Whether the rows' own decorations (setHeaders) apply; they do unless told otherwise.
         */
        public ListDecorationBuilder<T> setSections(boolean sections) {
            this.sections = sections;
            return this;
        }

        public ListDecorationBuilder<T> hasHeader(boolean hasHeader) {
            this.hasHeader = hasHeader;
            return this;
        }

        public ListDecoration<T> build() {
            return new ListDecoration<>(items, drawDividers ? decoration : NO_DECORATION, drawLast, drawFirst, hasHeader, sticky, sections);
        }
    }
}
