/*
 * Dialog for picking the distance unit: automatic, miles or metric. On creation it reads the
 * stored unit and gives the matching button the modal primary color, while the others keep the
 * normal text color. Cancel is the only bottom option. A button click stores its unit and closes
 * the dialog.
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

public class AutomotiveSettingsUnitsFragment extends AutomotiveAbstractDialog
{


    @BindView(R.id.automatic_btn) TextView automaticBtn;
    @BindView(R.id.imperial_btn) TextView imperialBtn;
    @BindView(R.id.metric_btn) TextView metricBtn;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // If the stored unit equals none of the three constants, every button keeps the normal
        // text color.
        ConfigSource.UnitSettings.DistanceUnit distanceUnit = settings.units().distanceUnit().get();
        updateButtonColor(automaticBtn, distanceUnit == ConfigSource.UnitSettings.DistanceUnit.AUTOMATIC);
        // The imperial button corresponds to the MILES constant, and the metric button to METRIC.
        updateButtonColor(imperialBtn, distanceUnit == ConfigSource.UnitSettings.DistanceUnit.MILES);
        updateButtonColor(metricBtn, distanceUnit == ConfigSource.UnitSettings.DistanceUnit.METRIC);
        setOptions(Collections.singletonList(new DialogOption(getString(R.string.cancel_btn_uppercase))));
    }

    private void updateButtonColor(TextView button, boolean checked)
    {
        button.setTextColor(ViewUtils.resolveColor(
            getContext(),
            checked ? R.attr.automotive_modal_primary_color : R.attr.automotive_modal_primary_text_color));
    }

    @OnClick
    void onAutoClick()
    {
        // The value is stored before dismissal is requested, so it is saved even though the dialog
        // closes right after.
        settings.units().distanceUnit().set(ConfigSource.UnitSettings.DistanceUnit.AUTOMATIC);
        requestDismiss();
    }

    @OnClick
    void onImperialClick()
    {
        settings.units().distanceUnit().set(ConfigSource.UnitSettings.DistanceUnit.MILES);
        requestDismiss();
    }

    @OnClick
    void onMetricClick()
    {
        settings.units().distanceUnit().set(ConfigSource.UnitSettings.DistanceUnit.METRIC);
        requestDismiss();
    }

    @Override
    protected int getContentLayout()
    {
        return R.layout.automotive_settings_units_fragment;
    }

}
