/*
 * Shows the navigation sound switches, where one switch decides whether the other exists.
 * populateSettings rebuilds the whole list from featureFlags, and turning instructions on or off
 * writes the flag and rebuilds the list again, so the street names row comes and goes with it.
 */
package com.sysator.automotive.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsToggleAdapterDelegate;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The car's navigation sounds: the spoken instructions and, while they are on, the street names.
 */
public class AutomotiveSoundNavigationFragment extends AutomotiveSettingsFragment {

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.SETTINGS_SOUND_NAVIGATION;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupBackToolbar(R.string.settings_sound_navigation_header);
        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new AutomotiveSettingsToggleAdapterDelegate())
                .build();
        settingsList.setAdapter(itemAdapter);
    }

    @Override
    public void populateSettings() {
        final List<Object> items = new ArrayList<>();
        // The checked lambdas read the flag each time a row is bound, not when the list is built.
        items.add(AutomotiveSettingsToggleAdapterDelegate.builder()
                .title(getString(R.string.settings_general_navigation_instructions_lbl))
                .checked(() -> featureFlags.sound().getNavigationInstructions().get())
                .onToggle(this::onInstructionsToggled)
                .build());
        // Street names are spoken only within the instructions, so the row goes with them.
        if (featureFlags.sound().getNavigationInstructions().get()) {
            items.add(AutomotiveSettingsToggleAdapterDelegate.builder()
                    .title(getString(R.string.settings_sound_street_names_lbl))
                    .checked(() -> featureFlags.sound().getStreetNames().get())
                    .onToggle(enabled -> featureFlags.sound().getStreetNames().set(enabled))
                    .build());
        }
        // Example: with instructions off the list has one row; turning them on writes true,
        // rebuilds, and the list has two.
        itemAdapter.setItems(items);
    }

    private void onInstructionsToggled(boolean enabled) {
        // The flag must be written before populateSettings, since the list reads it to choose its
        // rows; in the other order the street names row would lag one toggle behind.
        featureFlags.sound().getNavigationInstructions().set(enabled);
        populateSettings();
    }
}
