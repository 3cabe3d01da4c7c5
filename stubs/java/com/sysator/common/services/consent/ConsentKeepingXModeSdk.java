/*
 * Stands in for the location-data partner's SDK (X-Mode), which is not served here. It is
 * available, so the app asks for the user's consent, and it keeps the consent it is given in a
 * setting; it collects and shares no location data.
 */
package com.sysator.common.services.consent;

import com.sysator.settings.BooleanSetting;

/**
 * The partner SDK as far as the app uses it: available, with the user's consent kept.
 */
public class ConsentKeepingXModeSdk implements XModeSdkService {

    private final BooleanSetting consent;

    public ConsentKeepingXModeSdk(BooleanSetting consent) {
        this.consent = consent;
    }

    @Override
    public boolean isAvailable() {
        return true;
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
