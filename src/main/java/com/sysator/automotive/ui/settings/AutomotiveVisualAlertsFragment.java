/*
 * Shows the map's visual alert switches, safety cameras then speed limit, read from the alert
 * settings in featureFlags. onViewCreated sets the toolbar and a toggle-only adapter, and
 * populateSettings fills it afterwards, so that order of calls is needed.
 */
package com.sysator.automotive.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsToggleAdapterDelegate;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;

import java.util.Arrays;

/**
 * The car's visual alerts on the map: safety cameras and the speed limit, each a switch.
 */
public class AutomotiveVisualAlertsFragment extends AutomotiveSettingsFragment {

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.SETTINGS_DISPLAY_MAP_VISUAL_ALERTS;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupBackToolbar(R.string.settings_display_visual_alerts_header);
        // Only the toggle delegate is registered, so every row set on this adapter must be a
        // toggle item.
        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new AutomotiveSettingsToggleAdapterDelegate())
                .build();
        settingsList.setAdapter(itemAdapter);
    }

    @Override
    public void populateSettings() {
        // Unlike the sound alerts screen, there is no traffic row here.
        itemAdapter.setItems(Arrays.asList(
                toggle(R.string.settings_alerts_safety_cameras_lbl, featureFlags.getAlertSettings().getSafetyCamerasVisualAlert()),
                toggle(R.string.settings_alerts_legal_speed_limit_lbl, featureFlags.getAlertSettings().getSpeedLimitVisualAlert())));
    }
}
