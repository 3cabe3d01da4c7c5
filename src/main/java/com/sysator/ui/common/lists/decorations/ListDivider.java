/*
 * Fills the space under a row with a solid rectangle of one colour. The list reserves the height
 * this reports, and draw paints whatever bounds it is given.
 */
package com.sysator.ui.common.lists.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;

/**
 * A plain line under a row.
 */
public class ListDivider implements ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public ListDivider(@ColorInt int color, int height) {
        this.paint.setColor(color);
        this.height = height;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas, Rect bounds) {
        canvas.drawRect(bounds, paint);
    }
}
