package com.sysator.ui.navigation_drawer;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * One entry of the side drawer: its text, icon and action, whether it stands for the screen now
 * shown, and a short note beside it such as a count.
 */
public class NavigationDrawerItem {

    @StringRes
    public final int text;
    @DrawableRes
    public final int iconRes;
    public final boolean enabled;
    public final View.OnClickListener onClickListener;
    public final boolean selected;
    public final String extraInfo;

    public NavigationDrawerItem(@StringRes int text, @DrawableRes int iconRes, boolean enabled,
                                View.OnClickListener onClickListener, boolean selected) {
        this(text, iconRes, enabled, onClickListener, selected, null);
    }

    public NavigationDrawerItem(@StringRes int text, @DrawableRes int iconRes, boolean enabled,
                                View.OnClickListener onClickListener, boolean selected, String extraInfo) {
        this.text = text;
        this.iconRes = iconRes;
        this.enabled = enabled;
        this.onClickListener = onClickListener;
        this.selected = selected;
        this.extraInfo = extraInfo;
    }
}
