package com.sysator.common.services.consent;

/**
 * The location-data partner's SDK, which shares the user's locations only with the user's
 * consent.
 */
public interface XModeSdkService {

    /**
     * Whether the SDK is in this build, and its consent is asked for at all.
     */
    boolean isAvailable();

    boolean hasConsent();

    void setConsent(boolean consent);
}
