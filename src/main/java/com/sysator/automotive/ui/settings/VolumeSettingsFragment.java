/*
 * Shows one volume row holding the stored volume and writes each change the row reports back to
 * featureFlags.sound().volume(). The adapter knows only this row type.
 */
package com.sysator.automotive.ui.settings;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.settings.adapter.AutomotiveVolumeSettingsAdapterDelegate;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;

import java.util.ArrayList;
import java.util.List;

public class VolumeSettingsFragment extends AutomotiveSettingsFragment {

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.SETTINGS_SOUND_VOLUME;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupBackToolbar(R.string.settings_general_volume_header);

        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .addDelegate(new AutomotiveVolumeSettingsAdapterDelegate())
                .build();

        settingsList.setAdapter(itemAdapter);
        settingsList.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void populateSettings() {
        List<Object> items = new ArrayList<>();

        // The volume is read once when the list is built. Later changes are saved but do not
        // rebuild the row, which keeps its own state.
        items.add(AutomotiveVolumeSettingsAdapterDelegate.builder()
                .volume(featureFlags.sound().volume().get())
                .onVolumeChanged(this::itemAt)
                .build());

        itemAdapter.setItems(items);
    }

    /**
     * Receives the new volume from the row's onVolumeChanged callback and stores it as given, with
     * no clamping here.
     */
    private void itemAt(int volume) {
        featureFlags.sound().volume().set(volume);
    }

}
