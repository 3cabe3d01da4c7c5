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

    public AppSettings(SharedPreferences preferences) {
        this.onboarding = new Onboarding(preferences);
        this.pushToken = new NumberSetting(preferences, "push_token");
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
