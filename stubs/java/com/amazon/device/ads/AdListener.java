/*
 * Stands in for the Amazon mobile ads SDK that the app's AdMob custom events call; the SDK is not
 * served. It has only the members the custom events call, and never fills an ad: every load
 * answers "no fill" to the listener.
 */
package com.amazon.device.ads;

/**
 * Hears what becomes of an ad.
 */
public interface AdListener {

    void onAdLoaded(Ad ad, AdProperties adProperties);

    void onAdFailedToLoad(Ad ad, AdError error);

    void onAdExpanded(Ad ad);

    void onAdCollapsed(Ad ad);

    void onAdDismissed(Ad ad);
}
