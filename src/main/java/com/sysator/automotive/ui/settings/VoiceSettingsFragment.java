/*
 * Shows the voices in two groups, app-downloaded and system, each under a sticky header, with a
 * link row at the end for installing text-to-speech data. The list is rebuilt from scratch
 * whenever the voice service reports a change and after each tap on a voice. A row counts as
 * selected when its voice id equals the id stored in featureFlags.sound().selectedVoice(). After a
 * tap, a one-shot layout listener re-checks the radio button of the tapped row once the rebuilt
 * list is laid out.
 */
package com.sysator.automotive.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsAdapterDelegate;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsHeaderAdapterDelegate;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsLinkAdapterDelegate;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsToggleAdapterDelegate;
import com.sysator.automotive.ui.settings.adapter.AutomotiveVoiceSettingsAdapterDelegate;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.voice.Voice;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.items.VoiceItem;
import com.sysator.ui.common.lists.decorations.DecorationStyles;
import com.sysator.ui.common.lists.decorations.ItemDecoration;
import com.sysator.ui.settings.VoiceSettingsAdapterDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceSettingsFragment extends AutomotiveSettingsFragment {

    /**
     * Holds the last voice tapped here. The stored id, not this field, decides which row shows as
     * selected.
     */
    private Voice selectedVoice;

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.SETTINGS_SOUND_VOICE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupBackToolbar(R.string.settings_general_voice_header);

        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .addDelegate(new AutomotiveSettingsAdapterDelegate())
                .addDelegate(new AutomotiveVoiceSettingsAdapterDelegate())
                .addDelegate(new AutomotiveSettingsHeaderAdapterDelegate())
                .addDelegate(new AutomotiveSettingsLinkAdapterDelegate())
                .addDelegate(new AutomotiveSettingsToggleAdapterDelegate())
                .build();

        settingsList.setAdapter(itemAdapter);
        settingsList.setItemAnimator(new DefaultItemAnimator());

        // Each change notice rebuilds the whole list. bindToLifecycle stops these rebuilds once
        // the fragment's lifecycle ends.
        voiceService.voicesChanged()
                .compose(bindToLifecycle())
                .subscribe(this::onVoicesChanged);
    }

    private void onVoicesChanged(Void v) {
        populateSettings();
    }

    @Override
    public void populateSettings() {
        List<Voice> allVoices = voiceService.getVoices();

        List<VoiceItem> downloadedVoiceItems = new ArrayList<>();
        List<VoiceItem> systemVoiceItems = new ArrayList<>();

        List<Object> items = new ArrayList<>();
        Map<Object, ItemDecoration> styles = new HashMap<>();

        for (Voice voice : allVoices) {
            // Marks the item's own selected flag; the row builders below compute the same
            // comparison again.
            boolean isSelected = voice.getId().equals(featureFlags.sound().selectedVoice().get());

            VoiceItem voiceItem = VoiceItem.of(voice);
            voiceItem.setSelected(isSelected);

            if (voice.isSystem()) {
                systemVoiceItems.add(voiceItem);
            } else {
                downloadedVoiceItems.add(voiceItem);
            }
        }

        AutomotiveSettingsHeaderAdapterDelegate.HeaderItem ndriveHeader = AutomotiveSettingsHeaderAdapterDelegate.builder()
                .title(getString(R.string.settings_general_voice_app_voices_lbl_uppercase))
                .sticky(true)
                .build();
        // Both headers are added even when their group is empty, so the isEmpty checks below do
        // not change the output.
        items.add(ndriveHeader);
        styles.put(ndriveHeader, DecorationStyles.HEADER);

        if (!downloadedVoiceItems.isEmpty()) {
            for (VoiceItem item : downloadedVoiceItems) {
                // Captures the index the row is about to take, which is its adapter position
                // because items is passed to the adapter unchanged. For example, with two
                // downloaded voices the app header is at 0, those voices at 1 and 2, the system
                // header at 3, and system voices start at 4.
                final int position = items.size();
                items.add(AutomotiveVoiceSettingsAdapterDelegate.builder()
                        .title(item.getName())
                        .subtitle(item.getDescription())
                        .selected(item.getVoice().getId().equals(featureFlags.sound().selectedVoice().get()))
                        .selectable(true)
                        .onClick((v) -> onInstalledVoiceSelected(item, position, v))
                        .build());
            }
        }

        AutomotiveSettingsHeaderAdapterDelegate.HeaderItem systemHeader = AutomotiveSettingsHeaderAdapterDelegate.builder()
                .title(getString(R.string.settings_general_voice_system_voices_lbl_uppercase))
                .sticky(true)
                .build();
        items.add(systemHeader);
        styles.put(systemHeader, DecorationStyles.HEADER);

        if (!systemVoiceItems.isEmpty()) {
            for (VoiceItem item : systemVoiceItems) {
                final int position = items.size();
                items.add(AutomotiveVoiceSettingsAdapterDelegate.builder()
                        .title(item.getName())
                        .subtitle(item.getDescription())
                        .selected(item.getVoice().getId().equals(featureFlags.sound().selectedVoice().get()))
                        .selectable(true)
                        .onClick((v) -> onSystemVoiceSelected(item, position, v))
                        .build());
            }
        }

        // Always the last row; tapping it runs onBackClick, which starts the install flow for
        // text-to-speech data.
        items.add(AutomotiveSettingsLinkAdapterDelegate.builder()
                .title(getString(R.string.settings_general_add_voice_hint_uppercase))
                .enabled(true)
                .onClick(this::onBackClick)
                .build());

        settingsAdapter.setHeaders(styles);
        itemAdapter.setItems(items);
    }

    /**
     * The listener is registered before populateSettings so it catches the layout caused by the
     * rebuild. It removes itself on its first call, so it runs once per tap.
     */
    private void onInstalledVoiceSelected(VoiceItem voiceItem, final int position, View v) {
        selectedVoice = voiceItem.getVoice();
        featureFlags.sound().selectedVoice().set(selectedVoice.getId());

        // Re-check the tapped row once the rebuilt list has been laid out
        settingsList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                itemAt(position);
                settingsList.removeOnLayoutChangeListener(this);
            }
        });

        populateSettings();
    }

    private void onSystemVoiceSelected(VoiceItem voiceItem, final int position, View v) {
        selectedVoice = voiceItem.getVoice();
        featureFlags.sound().selectedVoice().set(selectedVoice.getId());

        // Re-check the tapped row once the rebuilt list has been laid out
        settingsList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                itemAt(position);
                settingsList.removeOnLayoutChangeListener(this);
            }
        });

        populateSettings();
    }

    /**
     * Starts the install activity for text-to-speech data if one resolves. If none does, a toast
     * appears only when com.google.android.tts is not installed; otherwise nothing happens.
     */
    private void onBackClick(View view) {
        Intent intent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        if (intent.resolveActivity(Application.getInstance().getPackageManager()) != null) {
            startActivity(intent);
        } else if (!packageUtils.isInstalled("com.google.android.tts")) {
            Toast.makeText(getContext(), "[Please install a TTS service]", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, and the
     * instanceof test then skips it. Clearing before checking forces the group onto the selected
     * button even if another was checked.
     */
    private void itemAt(int position) {
        RecyclerView.ViewHolder vh = settingsList.findViewHolderForAdapterPosition(position);
        if (vh instanceof AutomotiveVoiceSettingsAdapterDelegate.VH) {
            AutomotiveVoiceSettingsAdapterDelegate.VH anotherVh = (AutomotiveVoiceSettingsAdapterDelegate.VH) vh;
            anotherVh.groupSelector.clearCheck();
            anotherVh.groupSelector.check(R.id.voice_selected);
        }
    }

}
