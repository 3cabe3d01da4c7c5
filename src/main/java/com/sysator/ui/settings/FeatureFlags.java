package com.sysator.ui.settings;

import android.content.SharedPreferences;

import com.sysator.app.Application;
import com.sysator.settings.BooleanSetting;

/**
 * The features the user can turn on and off in the settings.
 */
public class FeatureFlags {

    private final BooleanSetting radarsEnabled;

    public FeatureFlags(SharedPreferences preferences) {
        this.radarsEnabled = new BooleanSetting(preferences, "radars_enabled", true);
    }

    /**
     * The app's flags.
     */
    public static FeatureFlags getInstance() {
        return Application.getInstance().getAppComponent().featureFlags();
    }

    /**
     * Whether safety cameras are shown on the dashboard.
     */
    public BooleanSetting radarsEnabled() {
        return radarsEnabled;
    }
}
