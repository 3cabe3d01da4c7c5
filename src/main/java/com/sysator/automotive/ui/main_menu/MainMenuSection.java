/*
 * Lists the car main menu's sections. Declaration order is the order values() returns, so it sets
 * the order in which menu rows are built. Each constant holds a title string, an icon drawable and
 * the fragment class shown for that section.
 */
package com.sysator.automotive.ui.main_menu;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.nearby.AutomotiveNearbyFragment;
import com.sysator.automotive.ui.quick_search.AutomotiveQuickFavoritesFragment;
import com.sysator.automotive.ui.quick_search.AutomotiveQuickRecentsFragment;
import com.sysator.automotive.ui.quick_search.AutomotiveQuickSearchFragment;
import com.sysator.automotive.ui.settings.AutomotiveSettingsMainFragment;
import com.sysator.ui.common.fragments.BaseFragment;

/**
 * The sections of the car's main menu, in the menu's order, each with the screen it opens.
 */
public enum MainMenuSection {
    /**
     * The main menu opens search through the navigator rather than through this class; it uses the
     * title and icon here.
     */
    SEARCH(R.string.automotive_menu_search, R.drawable.ai_menu_search, AutomotiveQuickSearchFragment.class),
    FAVOURITES(R.string.automotive_menu_favourites, R.drawable.ai_menu_favourites, AutomotiveQuickFavoritesFragment.class),
    RECENTS(R.string.automotive_menu_recents, R.drawable.ai_menu_recents, AutomotiveQuickRecentsFragment.class),
    NEARBY(R.string.places_nearby_header, R.drawable.ai_menu_nearby, AutomotiveNearbyFragment.class),
    SETTINGS(R.string.settings_header, R.drawable.ai_menu_settings, AutomotiveSettingsMainFragment.class);

    @StringRes
    public final int title;
    @DrawableRes
    public final int icon;
    /**
     * Stored as a class and passed to showFragment when the section is chosen.
     */
    public final Class<? extends BaseFragment> screen;

    MainMenuSection(@StringRes int title, @DrawableRes int icon, Class<? extends BaseFragment> screen) {
        this.title = title;
        this.icon = icon;
        this.screen = screen;
    }
}
