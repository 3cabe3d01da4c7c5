package com.sysator.ui.common.views;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * A square map button that floats over the map with an icon in a tint.
 */
public class FloatingSquaredButton extends AppCompatImageView {

    public FloatingSquaredButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(@DrawableRes int icon) {
        setImageResource(icon);
    }

    public void setTint(@ColorInt int color) {
        setColorFilter(color);
    }
}
