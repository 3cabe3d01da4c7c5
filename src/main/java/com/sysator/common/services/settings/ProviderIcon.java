package com.sysator.common.services.settings;

import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;

/**
 * A place provider's icon and the theme attribute of its tint (0 for none).
 */
public class ProviderIcon {

    @DrawableRes
    public final int iconRes;
    @AttrRes
    public final int colorAttr;
    /** The car screens' names for iconRes and colorAttr. */
    @DrawableRes
    public final int icon;
    @AttrRes
    public final int tint;
    @AttrRes
    public final int tintColor;

    public ProviderIcon(@DrawableRes int iconRes, @AttrRes int colorAttr) {
        this.iconRes = iconRes;
        this.colorAttr = colorAttr;
        this.icon = iconRes;
        this.tint = colorAttr;
        this.tintColor = colorAttr;
    }
}
