package com.sysator.ui.common.views.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * One bar of a bar indicator: a faint square filled from the left as far as its progress goes.
 */
public class BarPageIndicatorItem extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private float progress;

    public BarPageIndicatorItem(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * From 0, empty, to 1, full.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        paint.setAlpha(64);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setAlpha(255);
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }
}
