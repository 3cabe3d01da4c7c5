package com.sysator.common.services.advertisement;

/**
 * The app's advertising: where in the app banners go.
 */
public interface AdConstants {

    /**
     * The places of the app that show a banner.
     */
    enum Placement {
        DETAILS
    }
}
