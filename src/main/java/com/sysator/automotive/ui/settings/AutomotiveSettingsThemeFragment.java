/*
 * Dialog for picking the map display theme: automatic, day or night. On creation it reads the
 * stored theme mode and gives the matching button the modal primary color; the other two keep the
 * normal text color. Cancel is the only bottom option. Each button click stores its mode and
 * closes the dialog, so the highlight is worked out only when the view is created.
 */
package com.sysator.automotive.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.fragments.AutomotiveAbstractDialog;
import com.sysator.config.ConfigSource;
import com.sysator.utils.ViewUtils;

import java.util.Collections;

public class AutomotiveSettingsThemeFragment extends AutomotiveAbstractDialog
{

    @BindView(R.id.automatic_btn) TextView automaticBtn;
    @BindView(R.id.day_btn) TextView dayBtn;
    @BindView(R.id.night_btn) TextView nightBtn;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // If the stored mode matches none of the three constants, no button is highlighted.
        ConfigSource.ThemeSettings.ThemeMode themeMode = settings.mapDisplay().theme().get();
        updateButtonColor(automaticBtn, themeMode == ConfigSource.ThemeSettings.ThemeMode.AUTOMATIC);
        updateButtonColor(dayBtn, themeMode == ConfigSource.ThemeSettings.ThemeMode.DAY);
        updateButtonColor(nightBtn, themeMode == ConfigSource.ThemeSettings.ThemeMode.NIGHT);
        setOptions(Collections.singletonList(new DialogOption(getString(R.string.cancel_btn_uppercase))));
    }

    private void updateButtonColor(TextView button, boolean checked)
    {
        // resolveColor turns the theme attribute into a color for the current context, so the
        // highlight follows the active theme.
        button.setTextColor(ViewUtils.resolveColor(
            getContext(),
            checked ? R.attr.automotive_modal_primary_color : R.attr.automotive_modal_primary_text_color));
    }

    @OnClick
    void onAutoClick()
    {
        settings.mapDisplay().theme().set(ConfigSource.ThemeSettings.ThemeMode.AUTOMATIC);
        requestDismiss();
    }

    @OnClick
    void onDayClick()
    {
        settings.mapDisplay().theme().set(ConfigSource.ThemeSettings.ThemeMode.DAY);
        requestDismiss();
    }

    @OnClick
    void onNightClick()
    {
        settings.mapDisplay().theme().set(ConfigSource.ThemeSettings.ThemeMode.NIGHT);
        requestDismiss();
    }

    @Override
    protected int getContentLayout()
    {
        return R.layout.automotive_settings_theme_fragment;
    }

}
