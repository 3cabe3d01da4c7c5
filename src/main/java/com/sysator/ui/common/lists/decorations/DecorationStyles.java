package com.sysator.ui.common.lists.decorations;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Decorations that lists share.
 */
public final class DecorationStyles {

    /**
     * Under a section's header: nothing, so the header sits on the rows it names.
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
