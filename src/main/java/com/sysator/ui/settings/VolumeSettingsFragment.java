/*
 * Shows a single volume row whose starting value is read from the sound volume flag. Each change
 * reported by the row is written straight back to that flag. loadSettings replaces the list each
 * time it is called, so the row always reflects the stored value.
 */
package com.sysator.ui.settings;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;

import java.util.ArrayList;
import java.util.List;

public class VolumeSettingsFragment extends SettingsFragment
{
	@Override
	protected TrackingEvents.MessageKey getScreenType()
	{
		return TrackingEvents.MessageKey.SETTINGS_SOUND_VOLUME;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		setToolbarTitle(R.string.settings_general_volume_header);
		// Only the volume delegate is registered, matching the single item that loadSettings adds.
		itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
				.add(new VolumeSettingsAdapterDelegate())
				.build();

		settingsList.setAdapter(itemAdapter);
		settingsList.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	public void loadSettings()
	{
		final List items = new ArrayList<>();

		items.add(VolumeSettingsAdapterDelegate.builder()
				.title(getString(R.string.settings_general_volume_lbl))
				.message(getString(R.string.settings_general_volume_msg))
				.value(FeatureFlags.sound().volume().get())
				.changeListener(this::setVolume)
				.build());

		itemAdapter.setItems(items);
	}

	/**
	 * Called by the row's change listener for each new value. The value is stored as given, with
	 * no range check here.
	 */
	private void setVolume(final int volume)
	{
		FeatureFlags.sound().volume().set(volume);
	}
}
