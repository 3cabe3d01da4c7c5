/*
 * Builds the top-level settings list in three headed sections: sound, map display and about. Most
 * row subtitles summarise a current value read from featureFlags, the selected locator or the
 * voice service, and each enabled row's click opens a dedicated settings screen through
 * showFragment. onViewCreated wires reactive streams: a feature-flag change calls reloadVoices,
 * each selected locator is pushed into a BehaviorSubject, and combineLatest over voice changes and
 * that subject calls loadSettings. Because combineLatest waits for both sources, these streams
 * rebuild the list only after each has emitted at least once, and then on every later emission
 * from either.
 */
package com.sysator.ui.settings;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.locator.Locator;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.voice.Voice;
import com.sysator.config.ConfigSource;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.decorations.ItemDecoration;
import com.sysator.utils.ViewUtils;
import com.sysator.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.subjects.BehaviorSubject;

public class SettingsOverviewFragment extends SettingsFragment {

    /**
     * Caches the last selected locator so loadSettings can read it synchronously through getValue;
     * it holds null until the first emission.
     */
    private BehaviorSubject<Locator> subject = BehaviorSubject.create();

    @Override protected TrackingEvents.MessageKey getScreen() {
        return TrackingEvents.MessageKey.SETTINGS;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(R.string.settings_header);

        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new SettingsAdapterDelegate())
                .add(new SettingsHeaderAdapterDelegate())
                .build();
        settingsList.setAdapter(itemAdapter);
        settingsList.setItemAnimator(new DefaultItemAnimator());

        // A flag change does not rebuild the list here; it only calls reloadVoices.
        featureFlags.observeChanges().compose(this.bindToLifecycle()).subscribe(this::onPreferencesChanged);
        locatorService.observeSelectedLocator()
           .compose(bindToLifecycle())
           .subscribe(this::emit);
        // The combiner returns null because only the fact of an emission matters and onRefresh
        // ignores its argument; bindToLifecycle ends this and the two subscriptions above with the
        // fragment's lifecycle.
        rx
                .Observable.combineLatest(voiceService.voicesChanged(), subject, (v, _ignore) -> null)
                .compose(bindToLifecycle())
                .subscribe(this::onRefresh);
    }

    private void onPreferencesChanged(kotlin.Unit _ignore) {
        voiceService.reloadVoices();
    }

    private void emit(Locator _ignore) {
        // Forwarding into the subject both feeds combineLatest and updates the value that the
        // locator row's subtitle reads.
        subject.onNext(_ignore);
    }

    private void onRefresh(Object _ignore) {
        loadSettings();
    }

    /**
     * Tints the toolbar icons with the colour from the theme attribute app_bar_icon_color.
     */
    @Override protected void applyToolbarTheme() {
        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);
    }

    /**
     * Each call rebuilds every row from scratch, so subtitles always reflect the values current at
     * that moment.
     */
    @Override public void loadSettings() {
        List items = new ArrayList<>();
        HashMap<Object, ItemDecoration> headers = new HashMap<>();

        // sound section
        addHeader(getString(R.string.settings_sound_lbl), items, headers);
        // Built by getItemAt, which disables the row and shows "-" when no voice label can be
        // resolved.
        items.add(getItemAt(R.string.settings_general_voice_lbl));
        items.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_general_volume_lbl))
                .subtitle(StringUtils.formatLocal("%d%%", featureFlags.sound().volume().get()))
                .onClick(this::openVolumeSettings)
                .build());
        items.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_sound_navigation_lbl))
                .onClick(this::openNavigationSoundSettings)
                .build());
        items.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_sound_alerts_lbl))
                .onClick(this::openAlertSettings)
                .build());

        // display map section
        addHeader(getString(R.string.settings_display_map_lbl), items, headers);

        // theme
        Object themeMode = featureFlags.mapDisplay().theme().get();
        // Only AUTOMATIC and DAY are matched; any other value, null included, falls through to the
        // night label.
        String themeName = ConfigSource.ThemeSettings.ThemeMode.AUTOMATIC.equals(themeMode) ? getString(R.string.settings_automatic_lbl)
               : ConfigSource.ThemeSettings.ThemeMode.DAY.equals(themeMode) ? getString(R.string.settings_map_theme_day_lbl)
               : getString(R.string.settings_map_theme_night_lbl);
        items.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_map_theme_lbl))
                .subtitle(themeName)
                .onClick(this::openMapThemeSettings)
                .build());

        // locator display
        items.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_display_locator_lbl))
                .subtitle(subject.getValue() != null ? subject.getValue().getTitle() : null)
                .onClick(this::openLocatorSettings)
                .build());

        // distance units
        items.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_general_distance_units_lbl))
                .subtitle(ConfigSource.UnitSettings.DistanceUnit.AUTOMATIC.equals(featureFlags.units().distanceUnit().get()) ? getString(R.string.settings_automatic_lbl)
                        : featureFlags.units().isMetric() ? getString(R.string.settings_general_distance_units_km)
                        : getString(R.string.settings_general_distance_units_miles))
                .onClick(this::openDistanceUnitsSettings)
                .build());

        // map details
        items.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_display_map_details_lbl))
                .onClick(this::openMapDetailsSettings)
                .build());

        // visual alerts
        items.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_display_visual_alerts_lbl))
                .onClick(this::openVisualAlertsSettings)
                .build());

        // about section
        addHeader(getString(R.string.settings_about_lbl), items, headers);
        items.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_about_legal_terms_lbl))
                .onClick(this::openLegalTerms)
                .build());

        items.add(SettingsAdapterDelegate.builder()
               .title(getString(R.string.settings_about_version_lbl))
               .subtitle(com.sysator.app.Application.getInstance().getVersionName())
               .onClick(this::openAboutSettings)
               .build());

        // The restore row is drawn in the theme's link colour and highlighted to set it apart from
        // ordinary navigation rows.
        items.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_about_restore_settings_lbl))
                .titleColor(ViewUtils.resolveColor(getContext(), R.attr.general_link_text_color))
                .highlighted(true)
                .onClick(this::openRestoreSettings)
                .build());

        listAdapter.setHeaders(headers);
        itemAdapter.setItems(items);
    }

    private void openVolumeSettings(View _view) {
        showFragment(VolumeSettingsFragment.class);
    }

    private void openNavigationSoundSettings(View _view) {
        showFragment(SoundNavigationSettingsFragment.class);
    }

    private void openAlertSettings(View _view) {
        showFragment(SoundAlertsSettingsFragment.class);
    }

    private void openMapThemeSettings(View _view) {
        showFragment(MapThemeSettingsDialogFragment.class);
    }

    private void openLocatorSettings(View _view) {
        showFragment(LocatorsSelectionListFragment.class);
    }

    private void openDistanceUnitsSettings(View _view) {
        showFragment(DistanceUnitsSettingsDialogFragment.class);
    }

    private void openMapDetailsSettings(View _view) {
        showFragment(MapDetailsSettingsFragment.class);
    }

    private void openVisualAlertsSettings(View _view) {
        showFragment(VisualAlertsSettingsFragment.class);
    }

    private void openLegalTerms(View _view) {
        showFragment(SettingsLegalTermsFragment.class);
    }

    private void openAboutSettings(View _view) {
        showFragment(AboutSettingsFragment.class);
    }

    private void openRestoreSettings(View _view) {
        showFragment(RestoreSettingsDialogFragment.class);
    }

    /**
     * Returns the voice row's label: the off string when voicesEnabled is false; null when the
     * voice list is null, no voice id is selected or no voice matches it; otherwise the matching
     * voice's name. For example, a selected id "b" with voices "a" and "b" returns the name of
     * "b".
     */
    private String getLocatorLabel() {
        Boolean locationOn = (Boolean) featureFlags.sound().voicesEnabled().get();

        if (!locationOn) {
            return getString(R.string.settings_off_btn);
        }

        List<Voice> voices = voiceService.getVoices();
        if (voices == null) {
            return null;
        }

        String selectedVoice = (String) featureFlags.sound().selectedVoice().get();
        // A null or empty selection skips the search and yields null.
        if (!TextUtils.isEmpty(selectedVoice)) {
            for (Voice v : voices) {
                if (TextUtils.equals(v.getId(), selectedVoice)) {
                    return v.getName();
                }
            }
        }

        return null;
    }


    private SettingsAdapterDelegate.RowItem getItemAt(int _rowTitle) {
        String value = getLocatorLabel();
        // The off string is non-empty, so the row stays clickable when voices are disabled; only a
        // null or empty label produces the disabled placeholder with no click handler.
        if (TextUtils.isEmpty(value)) {
            return SettingsAdapterDelegate.builder()
                    .title(getString(_rowTitle))
                    .subtitle("-")
                    .enabled(false)
                    .build();
        } else {
            return SettingsAdapterDelegate.builder()
                    .title(getString(_rowTitle))
                    .subtitle(value)
                    .onClick(this::openLocatorStatus)
                    .build();
        }
    }

    /**
     * Opens VoiceSettingsFragment for the voice row, despite the locator-style name.
     */
    private void openLocatorStatus(View view) {
        showFragment(VoiceSettingsFragment.class);
    }
}
