package com.sysator.automotive.ui.main_menu;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.nearby.AutomotiveNearbyFragment;
import com.sysator.automotive.ui.settings.AutomotiveSettingsMainFragment;
import com.sysator.ui.common.fragments.BaseFragment;

/**
 * The sections of the car's main menu, in the menu's order, each with the screen it opens.
 */
public enum MainMenuSection {
    NEARBY(R.string.places_nearby_header, R.drawable.ai_menu_nearby, AutomotiveNearbyFragment.class),
    SETTINGS(R.string.settings_header, R.drawable.ai_menu_settings, AutomotiveSettingsMainFragment.class);

    @StringRes
    public final int title;
    @DrawableRes
    public final int icon;
    public final Class<? extends BaseFragment> screen;

    MainMenuSection(@StringRes int title, @DrawableRes int icon, Class<? extends BaseFragment> screen) {
        this.title = title;
        this.icon = icon;
        this.screen = screen;
    }
}
