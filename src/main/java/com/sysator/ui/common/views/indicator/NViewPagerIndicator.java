/*
 * Picks a dot or bar indicator from a layout attribute and feeds it a pager's state. setViewPager
 * passes the page count and current page once. After that, the listener methods pass each scroll
 * on as a fractional position and each settled page as the selected one. The page count is read
 * only in setViewPager.
 */
package com.sysator.ui.common.views.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.kartatech.karta.gps.huawei.R;

/**
 * Shows where a pager is among its pages, as dots or, with indicatorBars, as bars that fill while
 * a swipe is under way.
 */
public class NViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final PageIndicator indicator;

    public NViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NViewPagerIndicator);
        indicator = typedArray.getBoolean(R.styleable.NViewPagerIndicator_indicatorBars, false) ? new BarPageIndicator() : new DotPageIndicator();
        typedArray.recycle();
        indicator.setup(this, attrs, 0, 0, false);
    }

    /**
     * Shows the pager's pages and follows its swipes.
     */
    public void setViewPager(ViewPager pager) {
        // The pager needs its adapter before this call, since the page count is read from it here.
        indicator.setPageCount(pager.getAdapter().getCount());
        indicator.setSelectedPage(pager.getCurrentItem());
        indicator.setPosition(pager.getCurrentItem());
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position plus offset gives a fractional page. For example, page 2 swiped 40% toward page
        // 3 gives 2.4.
        indicator.setPosition(position + positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setSelectedPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
