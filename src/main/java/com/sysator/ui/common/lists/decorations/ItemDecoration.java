package com.sysator.ui.common.lists.decorations;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * How the space under one row is drawn, such as a divider.
 */
public interface ItemDecoration {

    /**
     * The height of the space, in pixels.
     */
    int getHeight();

    /**
     * Draws into the space, whose bounds are given.
     */
    void draw(Canvas canvas, Rect bounds);
}
