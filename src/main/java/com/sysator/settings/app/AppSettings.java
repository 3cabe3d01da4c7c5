package com.sysator.settings.app;

import android.content.SharedPreferences;

import com.sysator.settings.BooleanSetting;
import com.sysator.settings.NumberSetting;

/**
 * App state that the user does not choose: how far onboarding got, which background jobs are
 * scheduled and the push token the device registered with.
 */
public class AppSettings {

    private final Onboarding onboarding;
    private final NumberSetting pushToken;
    private final BooleanSetting guaranteeLicenseScheduled;
    private final BooleanSetting verifyUpdatesScheduled;

    public AppSettings(SharedPreferences preferences) {
        this.onboarding = new Onboarding(preferences);
        this.pushToken = new NumberSetting(preferences, "push_token");
        this.guaranteeLicenseScheduled = new BooleanSetting(preferences, "guarantee_license_scheduled", false);
        this.verifyUpdatesScheduled = new BooleanSetting(preferences, "verify_updates_scheduled", false);
    }

    /**
     * Set while the licence check waits to run again as a background job.
     */
    public BooleanSetting guaranteeLicenseScheduled() {
        return guaranteeLicenseScheduled;
    }

    /**
     * Set while the check for updates waits to run again as a background job.
     */
    public BooleanSetting verifyUpdatesScheduled() {
        return verifyUpdatesScheduled;
    }

    public Onboarding onboarding() {
        return onboarding;
    }

    /**
     * Empty until a push service hands the app a token.
     */
    public NumberSetting pushToken() {
        return pushToken;
    }

    /**
     * First-launch flow state.
     */
    public static class Onboarding {

        private final BooleanSetting completed;

        Onboarding(SharedPreferences preferences) {
            this.completed = new BooleanSetting(preferences, "onboarding_completed", false);
        }

        public BooleanSetting completed() {
            return completed;
        }
    }
}
