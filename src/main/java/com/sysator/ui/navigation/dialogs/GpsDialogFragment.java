package com.sysator.ui.navigation.dialogs;

import android.os.Bundle;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.fragments.NDialogMessage;
import com.sysator.utils.BundleBuilder;

/**
 * Tells that location is off during navigation: the user opens the settings to switch it on, or
 * leaves the navigation.
 */
public class GpsDialogFragment extends NDialogMessage {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() == null || getArguments().isEmpty()) {
            setArguments(createArguments(getString(R.string.gps_disabled_title), getString(R.string.gps_disabled_msg),
                    getString(R.string.gps_settings_btn), null, "gpsDisabledWarning"));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCancel() {
        setResult(new BundleBuilder.ArgumentsBuilder().put("gpsDisabledWarning", false).build());
        super.onCancel();
    }

    @Override
    protected void onDialogRootClick() {
        onCancel();
    }
}
