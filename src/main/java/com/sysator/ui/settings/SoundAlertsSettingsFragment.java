/*
 * Sound alert settings screen with three toggles, for traffic, safety cameras and legal speed
 * limit. Each toggle is bound to its sound alert setting from featureFlags.getAlertSettings().
 * onViewCreated registers the toggle delegate, and loadSettings builds the rows and replaces the
 * adapter's items.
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

public class SoundAlertsSettingsFragment extends SettingsFragment {

    @Override
    protected TrackingEvents.MessageKey getScreenType() {return TrackingEvents.MessageKey.SETTINGS_SOUND_SOUND_ALERTS;}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(R.string.settings_sound_alerts_header);

        // Only the toggle delegate is registered, since every row on this screen is a toggle.
        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new SettingsToggleAdapterDelegate())
                .build();
        settingsList.setAdapter(itemAdapter);
        settingsList.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void loadSettings() {
        List data = new ArrayList();

        // Each toggle takes its setting object directly and has no onToggled handler, unlike the
        // navigation screen.
        data.add(SettingsToggleAdapterDelegate.builder()
                .title(getString(R.string.settings_alerts_traffic_lbl))
                .setting(featureFlags.getAlertSettings().getTrafficSoundAlert())
                .build());

        data.add(SettingsToggleAdapterDelegate.builder()
                .title(getString(R.string.settings_alerts_safety_cameras_lbl))
                .setting(featureFlags.getAlertSettings().getSafetyCamerasSoundAlert())
                .build());

        data.add(SettingsToggleAdapterDelegate.builder()
                .title(getString(R.string.settings_alerts_legal_speed_limit_lbl))
                .setting(featureFlags.getAlertSettings().getSpeedLimitSoundAlert())
                .build());

        // The three rows go into the adapter in this order.
        itemAdapter.setItems(data);
    }
}
