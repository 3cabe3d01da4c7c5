package com.sysator.ui.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.utils.ViewUtils;

/**
 * A ring that fills as far as its progress, from the top clockwise; a change of the progress can
 * run over a time.
 */
public class NCircularProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float progress;

    public NCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
        paint.setColor(ViewUtils.resolveColor(context, R.attr.automotive_primary_color));
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Moves the ring to the progress, between 0 and 1, over the milliseconds; at once for 0.
     */
    public void setProgress(float progress, long durationMillis) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (durationMillis <= 0) {
            this.progress = progress;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(this.progress, progress).setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            this.progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90, 360 * progress, false, paint);
    }
}
