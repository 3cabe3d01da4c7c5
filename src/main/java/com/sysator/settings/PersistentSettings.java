package com.sysator.settings;

import android.content.SharedPreferences;

/**
 * The app's state that is no user preference and survives a restart: the car's activation.
 */
public class PersistentSettings {

    private final LicenseSettings licenseSettings;

    public PersistentSettings(SharedPreferences preferences) {
        this.licenseSettings = new LicenseSettings(preferences);
    }

    public LicenseSettings getLicenseSettings() {
        return licenseSettings;
    }

    /**
     * The car's activation: the code the user typed and the session the licence server gave for
     * it.
     */
    public static class LicenseSettings {
        private final NumberSetting session;
        private final NumberSetting activationCode;

        LicenseSettings(SharedPreferences preferences) {
            session = new NumberSetting(preferences, "automotive_session_id");
            activationCode = new NumberSetting(preferences, "automotive_activation_code");
        }

        public NumberSetting getSession() {
            return session;
        }

        public NumberSetting getActivationCode() {
            return activationCode;
        }
    }
}
