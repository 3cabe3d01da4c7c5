package com.sysator.common.services.icons;

import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;

/**
 * The icon that marks a provider's content and the theme colour it is tinted with (0: none).
 */
public class ProviderIconStyle extends com.sysator.common.services.settings.ProviderIcon {

    public ProviderIconStyle(@DrawableRes int iconRes, @AttrRes int colorAttr) {
        super(iconRes, colorAttr);
    }
}
