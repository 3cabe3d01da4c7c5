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

    /**
     * The actions after which an interstitial ad may show.
     */
    enum AdEvent {
        STOP_NAVIGATION
    }

    /**
     * Loads the event's interstitial ahead, so it is ready when the action ends.
     */
    void preloadInterstitial(AdEvent event);

    void showInterstitial(AdEvent event);

    /**
     * Tells the ads that the action happened.
     */
    void onEvent(AdEvent event);
}
