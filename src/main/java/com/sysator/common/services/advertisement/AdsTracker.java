package com.sysator.common.services.advertisement;

/**
 * Hears the user start and complete the actions after which an interstitial ad may show.
 */
public interface AdsTracker {

    enum AdsEvent {
        ENTER_ROUTE_PLANNER,
        SHARE_DETAILS
    }

    void onActionStarted(AdsEvent event);

    void onActionCompleted(AdsEvent event);
}
