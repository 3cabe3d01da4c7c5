/*
 * Draws one square bar per page inside a host ViewGroup and fills the bars according to a
 * fractional scroll position. setup must run first: it stores the container and reads bar size,
 * color and spacing from the layout attributes. setPageCount then rebuilds the children from those
 * values, and setPosition stores the position and repaints. The selected page is ignored, so only
 * the fractional position decides what each bar shows.
 */
package com.sysator.ui.common.views.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.utils.AnimationUtils;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;

public class BarPageIndicator implements PageIndicator {

    /**
     * Side of each square bar in pixels, taken from layout_height, or 10dp when that attribute is
     * absent.
     */
    private int barSize;
    private int color;
    private int spacing;
    private ViewGroup container;
    /**
     * Current page position including the fractional scroll part, read by updateProgress on every
     * repaint.
     */
    private float progress = 0f;

    @Override
    public void setup(ViewGroup container, AttributeSet attrs, int defStyleAttr, int defStyleRes, boolean fullWidthComponentLayout) {
        final Context context = container.getContext();
        TypedArray typedArray;

        this.container = container;

        if (attrs != null) {
            // Reads layout_height alone, so index 0 below is that attribute and each bar is as
            // wide as the indicator is tall.
            typedArray = context.obtainStyledAttributes(attrs, new int[]{
                    android.R.attr.layout_height
            });
            barSize = typedArray.getDimensionPixelSize(0, DisplayUtils.dpToPx(10f, context));
            typedArray.recycle();

            typedArray = context.obtainStyledAttributes(attrs, R.styleable.NViewPagerIndicator, defStyleAttr, defStyleRes);
            color = typedArray.getColor(3,
                    ViewUtils.resolveColor(context, R.attr.primary_color));
            spacing = typedArray.getDimensionPixelSize(2,
                    DisplayUtils.dpToPx(8f, context));
            typedArray.recycle();
        }
        // Replaces whatever was read with a fixed 48 pixels, and does so even when attrs is null.
        if (fullWidthComponentLayout) {
            barSize = 48;
        }
    }

    @Override
    public void setPageCount(int count) {
        container.removeAllViews();
        for (int i = 0; i < count; i++) {
            BarPageIndicatorItem item = new BarPageIndicatorItem(container.getContext());
            item.setColor(color);

            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(barSize, barSize);
            if (i > 0) {
                lp.setMargins(spacing, 0, 0, 0);
            }
            container.addView(item, lp);
        }
        // Repaints at once so the new bars reflect the stored position instead of waiting for the
        // next setPosition.
        updateProgress();
    }

    @Override
    public void setSelectedPage(int position) {
        // not used
    }

    @Override
    public void setPosition(float position) {
        this.progress = position;
        updateProgress();
    }

    /**
     * Only the bar at the integer page and the bar after it get a nonzero value. For progress 1.25
     * the page is 1, so bar 1 gets lerp(1f, 0f, 0.25f), bar 2 gets 0.25 and every other bar gets
     * 0.
     */
    private void updateProgress() {
        for (int i = 0; i < container.getChildCount(); i++) {
            BarPageIndicatorItem item = (BarPageIndicatorItem) container.getChildAt(i);
            int page = (int) progress;
            if (i == page) {
                item.setProgress(AnimationUtils.lerp(1f, 0f, progress - page));
            } else if (i == page + 1) {
                item.setProgress(progress - page);
            } else {
                item.setProgress(0);
            }
        }
    }

}
