/*
 * Shows a radio group of the three distance units inside a dialog, checks the one stored in the
 * units setting, and writes a new choice back to that same setting before dismissing. The dialog
 * gets a cancel label and a null confirm text.
 */
package com.sysator.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.config.ConfigSource;
import com.sysator.ui.common.fragments.NDialogFragment;

/**
 * Chooses the units distances are shown in: automatic, kilometres or miles. A choice closes the
 * dialog.
 */
public class DistanceUnitsSettingsDialogFragment extends NDialogFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.settings_distance_units;
    }

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.SETTINGS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView, which is used below and returned, is read only after this base call.
        super.onCreateView(inflater, container, savedInstanceState);
        setTitleRes(R.string.settings_general_distance_units_lbl);
        setCancelTextRes(R.string.cancel_btn_uppercase);
        setConfirmText(null);
        final RadioGroup units = rootView.findViewById(R.id.radiogroup_distance_units);
        // Preselects the stored unit; AUTOMATIC, and any other value, checks the automatic button.
        switch (FeatureFlags.getInstance().units().distanceUnit().get()) {
            case METRIC:
                units.check(R.id.radio_units_km);
                break;
            case MILES:
                units.check(R.id.radio_units_miles);
                break;
            default:
                units.check(R.id.radio_units_auto);
                break;
        }
        // Registered after the preselection, so checking the stored unit above neither writes the
        // setting again nor dismisses the dialog.
        units.setOnCheckedChangeListener((group, id) -> {
            // Maps the checked id back to a unit: any id other than the km and miles buttons, the
            // automatic one included, stores AUTOMATIC.
            FeatureFlags.getInstance().units().distanceUnit().set(id == R.id.radio_units_km ? ConfigSource.UnitSettings.DistanceUnit.METRIC
                    : id == R.id.radio_units_miles ? ConfigSource.UnitSettings.DistanceUnit.MILES
                    : ConfigSource.UnitSettings.DistanceUnit.AUTOMATIC);
            // Dismisses right after storing, so one tap both chooses and closes.
            requestDismiss();
        });
        return rootView;
    }
}
