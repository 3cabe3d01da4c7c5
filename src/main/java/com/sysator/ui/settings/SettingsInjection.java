/*
 * Writes services into the package-visible fields of settings fragments from code outside the
 * package, choosing the fields by the target's runtime type.
 */
package com.sysator.ui.settings;

import com.sysator.common.services.consent.XModeSdkService;
import com.sysator.common.services.locator.LocatorService;
import com.sysator.common.services.voice.VoiceService;

/**
 * Sets the services of the settings screens and presenters, whose fields only this package sees.
 */
public final class SettingsInjection {

    /**
     * Static methods only; no instances.
     */
    private SettingsInjection() {
    }

    public static void inject(Object target, FeatureFlags featureFlags, VoiceService voiceService, LocatorService locatorService,
                              XModeSdkService consentManager) {
        // Settings fragments get the three shared services.
        if (target instanceof SettingsFragment) {
            ((SettingsFragment) target).featureFlags = featureFlags;
            ((SettingsFragment) target).voiceService = voiceService;
            ((SettingsFragment) target).locatorService = locatorService;
        }
        // Checked separately, so a target that matches both types receives all four services; a
        // target of neither type is left unchanged, without error.
        if (target instanceof SettingsLegalTermsFragment) {
            ((SettingsLegalTermsFragment) target).consentManager = consentManager;
        }
    }
}
