/*
 * Shows one dot image per page in a host ViewGroup, filled for the selected page and empty for the
 * rest. setup stores the container and reads the two drawables, the spacing and an optional tint.
 * setPageCount rebuilds the children from those values, and setSelectedPage records the page and
 * swaps the drawables. Scroll offsets are ignored, so the dots change only in whole-page steps.
 */
package com.sysator.ui.common.views.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.views.TintableImageView;
import com.sysator.utils.DisplayUtils;

public class DotPageIndicator implements PageIndicator {

    private int filledResId;
    private int emptyResId;
    /**
     * Left margin between dots, which stays 0 in full-width layouts because the attribute is not
     * read there.
     */
    private int spacing = 0;

    private int currentPage = 0;

    private ViewGroup container;
    /**
     * Zero means no tint is applied to the dots.
     */
    private int tintColor = 0;

    @Override
    public void setup(ViewGroup container, AttributeSet attrs, int defStyleAttr, int defStyleRes, boolean fullWidthComponentLayout) {
        final Context context = container.getContext();
        this.container = container;

        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NViewPagerIndicator, defStyleAttr, defStyleRes);
            filledResId = typedArray.getResourceId(1, R.drawable.ic_circle_filled);
            emptyResId = typedArray.getResourceId(4, R.drawable.ic_circle_empty);
            if (!fullWidthComponentLayout) {
                spacing = typedArray.getDimensionPixelSize(2, DisplayUtils.dpToPx(2f, context));
            }
            tintColor = typedArray.getColor(3, 0);
            typedArray.recycle();
        }
    }

    @Override
    public void setPageCount(int count) {
        container.removeAllViews();
        for (int i = 0; i < count; i++) {
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.setMargins(spacing, 0, 0, 0);
            }

            TintableImageView imageView = new TintableImageView(container.getContext());
            // Tints only when a color was given, so a zero color leaves the drawables as they are.
            if (tintColor != 0) {
                imageView.setColorFilter(ColorStateList.valueOf(tintColor));
            }
            container.addView(imageView, lp);
        }
        // Sets drawables on the new views, which would otherwise show nothing until the next
        // setSelectedPage.
        updateIcons();
    }

    @Override
    public void setSelectedPage(int position) {
        currentPage = position;
        updateIcons();
    }

    @Override
    public void setPosition(float positionOffset) {
    }

    /**
     * Loads a drawable for each child on every call. A currentPage outside 0..count-1 leaves every
     * dot empty.
     */
    public void updateIcons() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ImageView imageView = (ImageView) container.getChildAt(i);
            imageView.setImageDrawable(android.support.v4.content.res.ResourcesCompat.getDrawable(container.getResources(),
                    (i == currentPage ? filledResId : emptyResId), null));
        }
    }

}
