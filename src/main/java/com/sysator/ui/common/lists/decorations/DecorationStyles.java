package com.sysator.ui.common.lists.decorations;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Decorations that rows of a kind share.
 */
public final class DecorationStyles {

    /**
     * Under a section header: nothing, as the header belongs to the rows below it.
     */
    public static final ItemDecoration HEADER = new ItemDecoration() {
        @Override
        public int getHeight() {
            return 0;
        }

        @Override
        public void draw(Canvas canvas, Rect bounds) {
        }
    };

    private DecorationStyles() {
    }
}
