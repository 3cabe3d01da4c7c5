/*
 * An ImageView for car toolbar actions whose only addition is setIcon, which sets the picture from
 * a drawable resource.
 */
package com.sysator.automotive.ui.common.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An action icon in the car toolbar.
 */
public class AutomotiveToolbarIcon extends ImageView {

    public AutomotiveToolbarIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(@DrawableRes int icon) {
        setImageResource(icon);
    }
}
