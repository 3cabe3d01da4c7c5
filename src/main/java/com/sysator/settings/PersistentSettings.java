package com.sysator.settings;

import android.content.SharedPreferences;

/**
 * The app's state that is no user preference and survives a restart: the car's activation and
 * the count of sessions.
 */
public class PersistentSettings {

    private final LicenseSettings licenseSettings;
    private final IntSetting sessionCount;

    public PersistentSettings(SharedPreferences preferences) {
        this.licenseSettings = new LicenseSettings(preferences);
        this.sessionCount = new IntSetting(preferences, "session_count", 0);
    }

    /**
     * The sessions the app has had: one for each activity created.
     */
    public IntSetting getSessionCount() {
        return sessionCount;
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
