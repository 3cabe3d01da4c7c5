/*
 * Visual alert settings screen with two toggles, safety cameras and legal speed limit, each bound
 * to its visual alert setting from featureFlags.getAlertSettings(). onViewCreated registers only
 * the toggle delegate, and loadSettings fills the adapter.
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

public class VisualAlertsSettingsFragment extends SettingsFragment {

    @Override
    protected TrackingEvents.MessageKey getScreenType() {return TrackingEvents.MessageKey.SETTINGS_DISPLAY_MAP_VISUAL_ALERTS;}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(R.string.settings_display_visual_alerts_header);

        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new SettingsToggleAdapterDelegate())
                .build();
        settingsList.setAdapter(itemAdapter);
        settingsList.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void loadSettings() {
        List data = new ArrayList();

        // Uses the same labels as the sound alerts screen but binds to the visual alert settings.
        data.add(SettingsToggleAdapterDelegate.builder()
                .title(getString(R.string.settings_alerts_safety_cameras_lbl))
                .setting(featureFlags.getAlertSettings().getSafetyCamerasVisualAlert())
                .build());

        data.add(SettingsToggleAdapterDelegate.builder()
                .title(getString(R.string.settings_alerts_legal_speed_limit_lbl))
                .setting(featureFlags.getAlertSettings().getSpeedLimitVisualAlert())
                .build());

        // Replaces the adapter's items with the two rows in this order.
        itemAdapter.setItems(data);
    }
}
