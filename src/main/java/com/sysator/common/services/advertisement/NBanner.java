package com.sysator.common.services.advertisement;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place for an ad banner at the edge of a screen. No ad network is part of the build, so the
 * banner stays collapsed.
 */
public class NBanner extends FrameLayout {

    public NBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /**
     * The screen the banner belongs to.
     */
    public void setContainer(Fragment container) {
    }
}
