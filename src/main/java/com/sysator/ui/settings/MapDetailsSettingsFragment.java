/*
 * Map details screen with two toggles, bound to the 3D perspective and 3D buildings settings from
 * featureFlags.getMapViewSettings(), and a row that opens VisiblePoisSettingsFragment.
 * onViewCreated builds the adapter and loadSettings then fills it, so the adapter must exist
 * before loadSettings runs.
 */
package com.sysator.ui.settings;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;

public class MapDetailsSettingsFragment extends SettingsFragment {

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.SETTINGS_DISPLAY_MAP_MAP_DETAILS;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(R.string.settings_display_map_details_header);

        // Only the toggle and plain row delegates are registered, matching the two item kinds that
        // loadSettings adds.
        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new SettingsToggleAdapterDelegate())
                .add(new SettingsAdapterDelegate())
                .build();
        settingsList.setAdapter(itemAdapter);
        settingsList.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void loadSettings() {
        List data = new ArrayList();

        // Each toggle is given a setting object from the map view settings instead of a toggle
        // handler.
        data.add(SettingsToggleAdapterDelegate.builder()
                .title(getString(R.string.settings_map_view_3d_perspective_lbl))
                .setting(featureFlags.getMapViewSettings().getPerspective3d())
                .build());

        data.add(SettingsToggleAdapterDelegate.builder()
                .title(getString(R.string.settings_map_view_3d_buildings_lbl))
                .setting(featureFlags.getMapViewSettings().getBuildings3d())
                .build());

        // This row has no setting; its click handler only opens the next screen.
        data.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_map_visible_pois_lbl))
                .onClick(view -> onPoisClicked(view))
                .build());

        // Replaces the adapter's items with the three rows in this order.
        itemAdapter.setItems(data);
    }

    private void onPoisClicked(View view) {
        showFragment(VisiblePoisSettingsFragment.class);
    }
}
