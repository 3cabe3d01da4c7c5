/*
 * Stands in for the ad networks' interstitial ads that the app shows after some actions. Ads
 * would show only while the app is unlicensed; with no ad network here, no ad ever shows and the
 * stand-in writes the actions to the log.
 */
package com.sysator.common.services.advertisement;

import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;

/**
 * Follows the actions that may end with an interstitial ad, and shows none.
 */
public class NoAdsTracker implements AdsTracker, AdConstants {

    private final ApiClient log = LogBuilder.forClass(this).build();

    @Override
    public void onActionStarted(AdsEvent event) {
        log.debug("Action started: %s", event);
    }

    @Override
    public void onActionCompleted(AdsEvent event) {
        log.debug("Action completed, no ad to show: %s", event);
    }

    @Override
    public void preloadInterstitial(AdEvent event) {
        log.debug("No interstitial to load: %s", event);
    }

    @Override
    public void showInterstitial(AdEvent event) {
        log.debug("No interstitial to show: %s", event);
    }

    @Override
    public void onEvent(AdEvent event) {
        log.debug("Ad event: %s", event);
    }
}
