package com.sysator.automotive.ui.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.DrawableRes;
import android.support.v4.widget.ImageViewCompat;
import android.widget.ImageView;

/**
 * The tab of a route alternative: its icon, tinted by whether the tab is selected.
 */
public class RouteAlternativeTabView extends ImageView {

    public RouteAlternativeTabView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER);
        setDuplicateParentStateEnabled(true);
    }

    public void setIcon(@DrawableRes int icon) {
        setImageResource(icon);
    }

    public void setColors(ColorStateList colors) {
        ImageViewCompat.setImageTintList(this, colors);
    }
}
