/*
 * Voice guidance settings with a toggle for navigation instructions and a dependent toggle for
 * street names, both backed by FeatureFlags.sound(). Toggling instructions writes the setting and
 * rebuilds the whole list. The rebuild is how the street names row gets its new enabled and
 * checked state.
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

public class SoundNavigationSettingsFragment extends SettingsFragment {

    @Override
    protected TrackingEvents.MessageKey getScreenType() {return TrackingEvents.MessageKey.SETTINGS_SOUND_NAVIGATION;}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(R.string.settings_sound_navigation_header);

        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new SettingsToggleAdapterDelegate())
                .build();
        settingsList.setAdapter(itemAdapter);
        settingsList.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void loadSettings() {
        List data = new ArrayList();

        // This toggle has both a setting and an onToggled handler, and the handler stores the new
        // value itself before reloading.
        data.add(SettingsToggleAdapterDelegate.builder()
                .title(getString(R.string.settings_general_navigation_instructions_lbl))
                .setting(FeatureFlags.sound().getNavigationInstructions())
                .onToggled(this::onInstructionsToggled)
                .build());

        // Street names can only be switched while navigation instructions are on.
        data.add(SettingsToggleAdapterDelegate.builder()
                .title(getString(R.string.settings_sound_street_names_lbl))
                .subtitle(getString(R.string.settings_sound_street_names_msg))
                .checked(this::isSpeechEnabled)
                .onToggled(this::onStreetNamesToggled)
                .enabled(FeatureFlags.sound().getNavigationInstructions().get())
                .build());

        itemAdapter.setItems(data);
    }

    /**
     * The reload is needed because the street names row reads enabled once, when it is built;
     * without it that row would keep its old state.
     */
    private void onInstructionsToggled(boolean value) {
        FeatureFlags.sound().getNavigationInstructions().set(value);
        loadSettings();
    }

    /**
     * Checked only when both settings are on; e.g. instructions off with street names on shows
     * unchecked, while the stored street names value stays on.
     */
    private boolean isSpeechEnabled() {
        return FeatureFlags.sound().getNavigationInstructions().get()
                && FeatureFlags.sound().getStreetNames().get();
    }

    /**
     * Writes only the street names setting, with no reload, since no other row depends on it.
     */
    private void onStreetNamesToggled(boolean value) {
        FeatureFlags.sound().getStreetNames().set(value);
    }
}
