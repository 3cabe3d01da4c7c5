package com.sysator.ui.common.lists.decorations;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.ColorInt;

/**
 * A line under a row that leaves a gap at the row's start, where the row's text begins.
 */
public class InsetDivider extends ListDivider {

    private final int insetStart;

    public InsetDivider(@ColorInt int color, int height, int insetStart) {
        super(color, height);
        this.insetStart = insetStart;
    }

    @Override
    public void draw(Canvas canvas, Rect bounds) {
        super.draw(canvas, new Rect(bounds.left + insetStart, bounds.top, bounds.right, bounds.bottom));
    }
}
