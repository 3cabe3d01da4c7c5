package com.sysator.settings.app;

import android.content.SharedPreferences;

import com.sysator.settings.BooleanSetting;

/**
 * App state that the user does not choose: how far onboarding got and which background jobs are
 * scheduled.
 */
public class AppSettings {

    private final Onboarding onboarding;

    public AppSettings(SharedPreferences preferences) {
        this.onboarding = new Onboarding(preferences);
    }

    public Onboarding onboarding() {
        return onboarding;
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
