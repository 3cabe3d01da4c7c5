/*
 * Lists the developer-only feature flags as toggle rows: onViewCreated builds the list's adapter,
 * and loadSettings fills it with one toggle bound to the radar setting.
 */
package com.sysator.ui.settings;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The hidden screen for developers: the app's feature flags, each with its switch.
 */
public class DeveloperSettingsFragment extends SettingsFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.settings_developer_header);
        // The adapter knows only toggle rows, so any item loadSettings adds must be built by
        // SettingsToggleAdapterDelegate.
        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new SettingsToggleAdapterDelegate())
                .build();
        settingsList.setAdapter(itemAdapter);
        settingsList.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void loadSettings() {
        final List<Object> items = new ArrayList<>();
        // The row receives the BooleanSetting itself, not a value read from it.
        items.add(SettingsToggleAdapterDelegate.builder()
                .title(getString(R.string.settings_developer_radars_lbl))
                .setting(featureFlags.radarsEnabled())
                .build());
        // Each call hands the adapter a freshly built list holding the single row.
        itemAdapter.setItems(items);
    }
}
