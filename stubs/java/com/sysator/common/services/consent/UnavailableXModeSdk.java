/*
 * Stands in for the location-data partner's SDK (X-Mode), which is not served here. The SDK is
 * not in this build, so it is reported unavailable and shares nothing; the user's answer is still
 * kept.
 */
package com.sysator.common.services.consent;

import com.sysator.settings.BooleanSetting;

/**
 * The partner SDK, absent: unavailable, with the consent kept in a setting.
 */
public class UnavailableXModeSdk implements XModeSdkService {

    private final BooleanSetting consent;

    public UnavailableXModeSdk(BooleanSetting consent) {
        this.consent = consent;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean hasConsent() {
        return consent.get();
    }

    @Override
    public void setConsent(boolean consent) {
        this.consent.set(consent);
    }
}
