/*
 * Builds and refreshes the main automotive settings list, and opens a sub-screen for each row that
 * is tapped. onAttach injects the update checker, which populateSettings later reads.
 * onViewCreated sets up the toolbars and a delegate adapter, then subscribes to two streams that
 * end with the fragment's lifecycle. A feature-flag change only asks the voice service to reload
 * its voices; a voice-list change calls populateSettings, which rebuilds every row. The list
 * views, the adapters, featureFlags and voiceService all come from the base class, and each click
 * handler pushes one sub-fragment.
 */
package com.sysator.automotive.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.automotive.ui.apk_update.AutomotiveApkUpdatePopup;
import com.sysator.automotive.ui.settings.adapter.AutomotiveApkUpdateAdapterDelegate;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsAdapterDelegate;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsHeaderAdapterDelegate;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsLinkAdapterDelegate;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.common.services.apkupdate.ApkUpdateService;
import com.sysator.common.services.voice.Voice;
import com.sysator.config.ConfigSource.UnitSettings.DistanceUnit;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.decorations.ItemDecoration;
import com.sysator.util.text.StringUtils;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class AutomotiveSettingsMainFragment extends AutomotiveSettingsFragment {

  /**
   * Filled in by onAttach; populateSettings reads it to decide whether the update row is shown.
   */
  @Inject
  ApkUpdateService updateChecker;

  @Override
  protected MessageKey getScreenType() {
    return MessageKey.SETTINGS;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Injection must run before onViewCreated and populateSettings, because both depend on fields
    // that this call fills in.
    Application.getInstance().getAppComponent().inject(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupBackToolbar(R.string.settings_header);
    setupMainToolbar();
    // The delegates here must cover every item kind that populateSettings creates: the builder
    // rows, the APK update item, the link row and the headers added by addHeaderRes.
    itemAdapter =
        new DelegateAdapter.DelegateAdapterBuilder()
            .add(new AutomotiveSettingsAdapterDelegate())
            .add(new AutomotiveApkUpdateAdapterDelegate())
            .add(new AutomotiveSettingsHeaderAdapterDelegate())
            .add(new AutomotiveSettingsLinkAdapterDelegate())
            .build();
    settingsList.setAdapter(itemAdapter);
    settingsList.setItemAnimator(new DefaultItemAnimator());
    // A flag change does not rebuild the list here. It reloads the voices, and the list is rebuilt
    // only when voicesChanged emits on the next line. bindToLifecycle ends both subscriptions when
    // the lifecycle ends.
    featureFlags.observeChanges().compose(bindToLifecycle()).subscribe(this::onSettingsChanged);
    voiceService.voicesChanged().compose(bindToLifecycle()).subscribe(this::onRefreshRequested);
  }

  /**
   * The emitted value is ignored; any flag change triggers a full voice reload.
   */
  private void onSettingsChanged(Unit flags) {
    voiceService.reloadVoices();
  }

  private void onRefreshRequested(Void o) {
    populateSettings();
  }

  @Override
  public void populateSettings() {
    final List items = new ArrayList<>();
    final HashMap<Object, ItemDecoration> headerMapping = new HashMap<>();

    // When an update is available, this row comes first, ahead of the sound header.
    if (updateChecker.isUpdateAvailable()) {
      items.add(new AutomotiveApkUpdateAdapterDelegate.Item(this::onApkUpdateClick));
    }
    addHeaderRes(R.string.settings_sound_uppercase_lbl, items, headerMapping);
    // The voice row's value and clickability depend on getVoiceLabel; see itemAt.
    items.add(itemAt(R.string.settings_general_voice_lbl));
    // The "%%" prints a literal percent sign, so a stored volume of 75 shows as "75%".
    items.add(
        AutomotiveSettingsAdapterDelegate.builder()
            .title(getString(R.string.settings_general_volume_lbl))
            .value(StringUtils.formatLocal("%d%%", featureFlags.sound().volume().get()))
            .onClick(this::onVolumeClick)
            .build());
    items.add(
        AutomotiveSettingsAdapterDelegate.builder()
            .title(getString(R.string.settings_sound_navigation_lbl))
            .onClick(this::onSoundNavigationClick)
            .build());
    items.add(
        AutomotiveSettingsAdapterDelegate.builder()
            .title(getString(R.string.settings_sound_alerts_lbl))
            .onClick(this::onSoundAlertsClick)
            .build());

    addHeaderRes(R.string.settings_display_map_uppercase_lbl, items, headerMapping);
    // AUTOMATIC is tested first, so it shows the automatic label whatever isMetric returns.
    // Otherwise isMetric picks between the km and miles labels.
    items.add(
        AutomotiveSettingsAdapterDelegate.builder()
            .title(getString(R.string.settings_general_distance_units_lbl))
            .value(
                DistanceUnit.AUTOMATIC.equals(featureFlags.units().distanceUnit().get())
                    ? getString(R.string.settings_automatic_lbl)
                    : featureFlags.units().isMetric()
                        ? getString(R.string.settings_general_distance_units_km)
                        : getString(R.string.settings_general_distance_units_miles))
            .onClick(this::onDistanceUnitsClick)
            .build());

    items.add(
        AutomotiveSettingsAdapterDelegate.builder()
            .title(getString(R.string.settings_display_map_details_lbl))
            .onClick(this::onMapDetailsClick)
            .build());

    items.add(
        AutomotiveSettingsAdapterDelegate.builder()
            .title(getString(R.string.settings_display_visual_alerts_lbl))
            .onClick(this::onVisualAlertsClick)
            .build());
    addHeaderRes(R.string.settings_about_lbl_uppercase, items, headerMapping);
    items.add(
        AutomotiveSettingsAdapterDelegate.builder()
            .title(getString(R.string.settings_about_legal_terms_lbl))
            .onClick(this::onLegalTermsClick)
            .build());
    items.add(
        AutomotiveSettingsAdapterDelegate.builder()
            .title(getString(R.string.settings_about_version_lbl))
            .value(Application.getInstance().getVersionName())
            .onClick(this::onVersionClick)
            .build());
    // The restore row uses the link delegate rather than the plain settings row, and it is always
    // the last item.
    items.add(
        AutomotiveSettingsLinkAdapterDelegate.builder()
            .title(getString(R.string.settings_about_restore_settings_uppercase_lbl))
            .onClick(this::onMainMenuClick)
            .build());

    // Headers are handed over before the items are set, so the new rows are drawn with their
    // matching section decorations.
    settingsAdapter.setHeaders(headerMapping);
    itemAdapter.setItems(items);
  }

  /**
   * Each click handler ignores the view it is given and pushes one fixed fragment class.
   */
  private void onApkUpdateClick(View view) {
    pushFragment(AutomotiveApkUpdatePopup.class);
  }

  private void onVolumeClick(View view) {
    pushFragment(VolumeSettingsFragment.class);
  }

  private void onSoundNavigationClick(View view) {
    pushFragment(AutomotiveSoundNavigationFragment.class);
  }

  private void onSoundAlertsClick(View view) {
    pushFragment(AutomotiveSoundAlertsFragment.class);
  }

  private void onDistanceUnitsClick(View view) {
    pushFragment(AutomotiveSettingsUnitsFragment.class);
  }

  private void onMapDetailsClick(View view) {
    pushFragment(AutomotiveMapDetailsFragment.class);
  }

  private void onVisualAlertsClick(View view) {
    pushFragment(AutomotiveVisualAlertsFragment.class);
  }

  private void onLegalTermsClick(View view) {
    pushFragment(AutomotiveLegalTermsFragment.class);
  }

  private void onVersionClick(View view) {
    pushFragment(AboutSettingsFragment.class);
  }

  private void onMainMenuClick(View view) {
    pushFragment(AutomotiveRestoreFragment.class);
  }

  // Name of the selected voice, the "off" label when voice guidance is disabled, or null if unknown
  private String getVoiceLabel() {
    // When voice guidance is off, the method returns the off label without consulting the voice
    // list.
    Boolean voiceEnable = featureFlags.sound().voicesEnabled().get();
    if (!voiceEnable) {
      return getString(R.string.settings_off_btn);
    }
    final List<Voice> voices = voiceService.getVoices();
    // Null is returned when there is no voice list, when no voice id is selected, or when no
    // voice's id matches the stored one.
    if (voices != null) {
      final String voiceId = featureFlags.sound().selectedVoice().get();
      if (!TextUtils.isEmpty(voiceId)) {
        for (Voice v : voices) {
          if (TextUtils.equals(v.getId(), voiceId)) {
            return v.getName();
          }
        }
      }
    }
    return null;
  }

  /**
   * A null or empty label gives a disabled row showing "-" with no click handler. For example, a
   * selected voice id missing from the list shows "-". Otherwise the row shows the voice name and
   * opens voice settings when tapped.
   */
  private AutomotiveSettingsAdapterDelegate.Item itemAt(int titleRes) {
    final String voice = getVoiceLabel();
    if (TextUtils.isEmpty(voice)) {
      return AutomotiveSettingsAdapterDelegate.builder().title(getString(titleRes)).value("-").enabled(false).build();
    }
    return AutomotiveSettingsAdapterDelegate.builder().title(getString(titleRes)).value(voice).onClick(this::onBackClick).build();
  }

  private void onBackClick(View view) {
    pushFragment(VoiceSettingsFragment.class);
  }
}
