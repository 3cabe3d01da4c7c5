package com.sysator.ui.common.views.indicator;

import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * How a pager's pages are drawn in the indicator's container: one item per page, following the
 * page shown and the swipe under way.
 */
public interface PageIndicator {

    /**
     * Takes the container that holds the items and reads the indicator's attributes from the
     * container's layout.
     */
    void setup(ViewGroup container, AttributeSet attrs, int defStyleAttr, int defStyleRes, boolean fullWidthComponentLayout);

    void setPageCount(int count);

    /**
     * The page shown once a swipe has settled.
     */
    void setSelectedPage(int position);

    /**
     * The scroll position while a swipe is under way: the page on the left plus the fraction of
     * the way to the next one.
     */
    void setPosition(float position);
}
