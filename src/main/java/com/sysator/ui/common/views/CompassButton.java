package com.sysator.ui.common.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * A map button with a compass needle that points north on the map.
 */
public class CompassButton extends AppCompatImageView {

    public CompassButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns the needle to the direction, in degrees clockwise from the top of the screen.
     */
    public void setDirection(float degrees) {
        setRotation(degrees);
    }
}
