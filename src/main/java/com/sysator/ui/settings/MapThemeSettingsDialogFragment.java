/*
 * Dialog with three radio buttons for the map theme, read from and written to FeatureFlags. When
 * the view is created, the button matching the stored mode is checked and gets a click listener,
 * so tapping the current choice just closes the dialog. Checking a different button stores that
 * mode and closes the dialog.
 */
package com.sysator.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.config.ConfigSource;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.ui.common.fragments.NDialogFragment;

public class MapThemeSettingsDialogFragment extends NDialogFragment {

    @BindView(R.id.radiogroup_map_themes)
    RadioGroup radioGroupMapThemes;

    @BindView(R.id.radio_theme_auto)
    RadioButton rbAuto;

    @BindView(R.id.radio_theme_day)
    RadioButton rbDay;

    @BindView(R.id.radio_theme_night)
    RadioButton rbNight;

    // Tapping the already selected theme only closes the dialog
    private View.OnClickListener themeClickListener = this::onThemeClicked;

    private void onThemeClicked(View v) {
        requestDismiss();
    }

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.SETTINGS_DISPLAY_MAP_THEME;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.settings_map_theme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitleRes(R.string.settings_map_theme_lbl);
        setCancelTextRes(R.string.cancel_btn_uppercase);
        setCancelText((CharSequence) null);

        // If the stored mode matches none of the three, no button is checked and none gets the
        // close-on-tap listener.
        if (ConfigSource.ThemeSettings.ThemeMode.AUTOMATIC
                .equals(FeatureFlags.getInstance().mapDisplay().theme().get())) {
            radioGroupMapThemes.check(R.id.radio_theme_auto);
            rbAuto.setOnClickListener(themeClickListener);
        } else if (ConfigSource.ThemeSettings.ThemeMode.DAY
                .equals(FeatureFlags.getInstance().mapDisplay().theme().get())) {
            radioGroupMapThemes.check(R.id.radio_theme_day);
            rbDay.setOnClickListener(themeClickListener);
        } else if (ConfigSource.ThemeSettings.ThemeMode.NIGHT
                .equals(FeatureFlags.getInstance().mapDisplay().theme().get())) {
            radioGroupMapThemes.check(R.id.radio_theme_night);
            rbNight.setOnClickListener(themeClickListener);
        }

        // Attached after the initial check, so preselecting the stored mode neither writes it back
        // nor dismisses the dialog.
        radioGroupMapThemes.setOnCheckedChangeListener(this::onThemeChecked);
        return rootView;
    }

    private void onThemeChecked(RadioGroup group, int id) {
        // An id other than the three buttons stores nothing but still dismisses the dialog.
        switch (id) {
            case R.id.radio_theme_auto:
                FeatureFlags.getInstance().mapDisplay().theme().set(ConfigSource.ThemeSettings.ThemeMode.AUTOMATIC);
                break;
            case R.id.radio_theme_day:
                FeatureFlags.getInstance().mapDisplay().theme().set(ConfigSource.ThemeSettings.ThemeMode.DAY);
                break;
            case R.id.radio_theme_night:
                FeatureFlags.getInstance().mapDisplay().theme().set(ConfigSource.ThemeSettings.ThemeMode.NIGHT);
                break;
        }
        requestDismiss();
    }
}
