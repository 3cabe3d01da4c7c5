/*
 * Builds the voice selection list: an app voices header, one row per app voice, a store link, a
 * system voices header, one row per system voice, and a link to install text-to-speech data.
 * loadSettings rebuilds the whole list from voiceService each time it is called. It runs again
 * whenever the voice service reports a change, and again after each selection. Selecting a row
 * saves the voice id in the sound flags, rebuilds the list, and then re-checks that row once the
 * new layout is done. The voices-enabled flag decides whether each header and row is enabled.
 */
package com.sysator.ui.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.Toast;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.voice.Voice;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.decorations.DecorationStyles;
import com.sysator.ui.common.lists.items.VoiceItem;
import com.sysator.ui.store.StoreFragment;
import com.sysator.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceSettingsFragment extends SettingsFragment
{
	/**
	 * Voice most recently picked through either select method.
	 */
	private Voice voice;

	@Override
	protected TrackingEvents.MessageKey getScreenType()
	{
		return TrackingEvents.MessageKey.SETTINGS_SOUND_VOICE;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		setToolbarTitle(R.string.settings_general_voice_header);
		// The three delegates draw the three kinds of item that loadSettings adds: plain clickable
		// link rows, voice rows with a selector, and section headers.
		itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
				.add(new SettingsAdapterDelegate())
				.add(new VoiceSettingsAdapterDelegate())
				.add(new SettingsHeaderAdapterDelegate())
				.build();

		settingsList.setAdapter(itemAdapter);
		settingsList.setItemAnimator(new DefaultItemAnimator());

		// Any change to the voice list triggers a full rebuild. bindToLifecycle ends the
		// subscription with the fragment, so a change cannot rebuild a destroyed view.
		voiceService.voicesChanged().compose(bindToLifecycle()).subscribe(this::onVoicesChanged);
	}

	private void onVoicesChanged(final Void ignored)
	{
		loadSettings();
	}

	@Override
	public void loadSettings()
	{
		final List<Voice> voices = voiceService.getVoices();
		final List<VoiceItem> appVoices = new ArrayList<>();
		final List<VoiceItem> systemVoices = new ArrayList<>();
		// Read once per build, so every header and row in this build shares the same enabled
		// state.
		final boolean voiceStatus = FeatureFlags.sound().voicesEnabled().get();

		final List items = new ArrayList<>();
		// Maps each header item to its decoration style. It is handed to listAdapter, which gives
		// those items the HEADER decoration.
		final Map headers = new HashMap<>();

		for (final Voice voice : voices)
		{
			// A voice counts as selected only if its id equals the stored selected id, so if no id
			// matches, no row is checked.
			final boolean isSelected = voice.getId().equals(FeatureFlags.sound().selectedVoice().get());
			final VoiceItem voiceItem = VoiceItem.of(voice);
			voiceItem.setSelected(isSelected);
			if (voice.isSystem())
			{
				systemVoices.add(voiceItem);
			}
			else
			{
				appVoices.add(voiceItem);
			}
		}

		final SettingsHeaderAdapterDelegate.HeaderItem headerMacroItem = SettingsHeaderAdapterDelegate.builder()
				.setTitle(getString(R.string.settings_general_voice_app_voices_lbl))
				.setEnabled(voiceStatus)
				.build();
		// The app voices header is added even when there are no app voices, so the section and its
		// store link always appear.
		items.add(headerMacroItem);
		headers.put(headerMacroItem, DecorationStyles.HEADER);

		if (!appVoices.isEmpty())
		{
			for (final VoiceItem voiceItem : appVoices)
			{
				// The size before the add is this row's adapter index in this build. For example,
				// two app voices after the header at index 0 get positions 1 and 2.
				// selectCheckedRow later uses this index.
				final int position = items.size();
				items.add(VoiceSettingsAdapterDelegate.builder()
						.title(voiceItem.getName())
						.subtitle(voiceItem.getDescription())
						.selected(voiceItem.getVoice().getId().equals(FeatureFlags.sound().selectedVoice().get()))
						.enabled(voiceStatus)
						.clickListener(view1 -> selectAppVoice(voiceItem, position, view1))
						.build());
			}
		}

		items.add(SettingsAdapterDelegate.builder()
				.title(getString(R.string.settings_general_buy_voices_hint))
				.titleColor(ViewUtils.resolveColor(getContext(), R.attr.general_link_text_color))
				.enabled(voiceStatus)
				.onClick(this::openStore)
				.build());

		final SettingsHeaderAdapterDelegate.HeaderItem headerVoiceItem = SettingsHeaderAdapterDelegate.builder()
				.setTitle(getString(R.string.settings_general_voice_system_voices_lbl))
				.setEnabled(voiceStatus)
				.build();
		items.add(headerVoiceItem);
		headers.put(headerVoiceItem, DecorationStyles.HEADER);

		if (!systemVoices.isEmpty())
		{
			for (final VoiceItem voiceItem : systemVoices)
			{
				// With two app voices, the store link is at index 3 and this header at index 4, so
				// the first system voice gets position 5.
				final int position = items.size();
				items.add(VoiceSettingsAdapterDelegate.builder()
						.title(voiceItem.getName())
						.subtitle(voiceItem.getDescription())
						.selected(voiceItem.getVoice().getId().equals(FeatureFlags.sound().selectedVoice().get()))
						.enabled(voiceStatus)
						.clickListener((view) -> selectSystemVoice(voiceItem, position, view))
						.build());
			}
		}

		items.add(SettingsAdapterDelegate.builder()
				.title(getString(R.string.settings_general_add_voice_hint))
				.titleColor(ViewUtils.resolveColor(getContext(), R.attr.general_link_text_color))
				.enabled(voiceStatus)
				.onClick(this::openVoiceInstall)
				.build());

		listAdapter.setHeaders(headers);
		itemAdapter.setItems(items);
	}

	/**
	 * Saves the chosen id, then rebuilds the list. The listener is added before loadSettings so it
	 * catches the layout pass that the new items cause. It removes itself on its first call, so it
	 * runs once per selection. position comes from the build that created the clicked row.
	 */
	private void selectAppVoice(final VoiceItem voiceItem, final int position, final View view)
	{
		voice = voiceItem.getVoice();
		FeatureFlags.sound().selectedVoice().set(voice.getId());

		// Re-check the row once the list has been laid out again
		settingsList.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom)
			{
				selectCheckedRow(position);
				settingsList.removeOnLayoutChangeListener(this);
			}
		});

		loadSettings();
	}

	private void openStore(final View view)
	{
		tracker.trackBuyVoices();
		showFragment(StoreFragment.class);
	}

	/**
	 * Same flow as selectAppVoice, for rows in the system voices section.
	 */
	private void selectSystemVoice(final VoiceItem voiceItem, final int position, final View view)
	{
		voice = voiceItem.getVoice();
		FeatureFlags.sound().selectedVoice().set(voice.getId());

		settingsList.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom)
			{
				selectCheckedRow(position);
				settingsList.removeOnLayoutChangeListener(this);
			}
		});
		loadSettings();
	}

	private void openVoiceInstall(final View view)
	{
		// The platform intent for installing text-to-speech voice data is tried first.
		final Intent installIntent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		PackageManager pm = Application.getInstance().getPackageManager();
		// Checking for a resolving activity first keeps startActivity from failing when nothing
		// handles the action.
		if (installIntent.resolveActivity(pm) != null)
		{
			startActivity(installIntent);
		}
		else
		{
			// Falls back to the app store page for that package. The toast appears only when
			// openAppStore reports failure.
			if (!com.sysator.ui.support.IntentUtils.openAppStore("com.google.android.tts"))
			{
				Toast.makeText(getContext(), "[Please install a TTS service]", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void selectCheckedRow(final int position)
	{
		// Returns null when the row is not attached. In that case, or when the holder at this
		// index is not a voice row, nothing is checked.
		final RecyclerView.ViewHolder holder = settingsList.findViewHolderForAdapterPosition(position);
		if (holder instanceof VoiceSettingsAdapterDelegate.VH)
		{
			VoiceSettingsAdapterDelegate.VH vh = (VoiceSettingsAdapterDelegate.VH)holder;
			// Clearing first makes the radio group settle on voice_selected even if the old holder
			// state had a different button checked.
			vh.groupSelector.clearCheck();
			vh.groupSelector.check(R.id.voice_selected);
		}
	}
}
