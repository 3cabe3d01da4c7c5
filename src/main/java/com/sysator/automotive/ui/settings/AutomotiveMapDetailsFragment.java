/*
 * Lists the map display settings in a fixed order of four rows: the theme, 3D perspective, 3D
 * buildings and the visible places. onViewCreated registers both the plain and the toggle row
 * delegates, because the list mixes the two kinds. populateSettings reads the current theme when
 * it fills the list. The theme row and the visible-places row each push their own sub-screen.
 * themeLabel maps the theme mode to the text shown beside the theme title.
 */
package com.sysator.automotive.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsAdapterDelegate;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsToggleAdapterDelegate;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.config.ConfigSource;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;

import java.util.Arrays;

/**
 * The car's map details: the map's theme, the 3D view and the kinds of places the map shows.
 */
public class AutomotiveMapDetailsFragment extends AutomotiveSettingsFragment {

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.SETTINGS_DISPLAY_MAP_MAP_DETAILS;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupBackToolbar(R.string.settings_display_map_details_header);
        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new AutomotiveSettingsAdapterDelegate())
                .add(new AutomotiveSettingsToggleAdapterDelegate())
                .build();
        // The adapter must hold both delegates before populateSettings adds rows of both kinds.
        settingsList.setAdapter(itemAdapter);
    }

    @Override
    public void populateSettings() {
        // The theme value is read only here, so the row shows the theme in effect when the list
        // was last filled.
        itemAdapter.setItems(Arrays.asList(
                AutomotiveSettingsAdapterDelegate.builder()
                        .title(getString(R.string.settings_map_theme_lbl))
                        .value(getString(themeLabel(featureFlags.mapDisplay().theme().get())))
                        .onClick(clicked -> pushFragment(AutomotiveSettingsThemeFragment.class))
                        .build(),
                toggle(R.string.settings_map_view_3d_perspective_lbl, featureFlags.getMapViewSettings().getPerspective3d()),
                toggle(R.string.settings_map_view_3d_buildings_lbl, featureFlags.getMapViewSettings().getBuildings3d()),
                AutomotiveSettingsAdapterDelegate.builder()
                        .title(getString(R.string.settings_map_visible_pois_lbl))
                        .onClick(clicked -> pushFragment(MapPoiSettingsFragment.class))
                        .build()));
    }

    /**
     * DAY and NIGHT get their own labels, and every other mode falls to the automatic label.
     */
    private static int themeLabel(ConfigSource.ThemeSettings.ThemeMode mode) {
        switch (mode) {
            case DAY:
                return R.string.settings_map_theme_day_lbl;
            case NIGHT:
                return R.string.settings_map_theme_night_lbl;
            default:
                return R.string.settings_automatic_lbl;
        }
    }
}
