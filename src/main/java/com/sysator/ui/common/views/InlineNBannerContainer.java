package com.sysator.ui.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place of a banner ad inside a screen's layout.
 */
public class InlineNBannerContainer extends FrameLayout {

    public InlineNBannerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height the container takes while it shows a banner: that of its content.
     */
    public int getHeightWithBanner() {
        return getHeight();
    }
}
