/*
 * Stands in for the Amazon mobile ads SDK that the app's AdMob custom events call; the SDK is not
 * served. It has only the members the custom events call, and never fills an ad: every load
 * answers "no fill" to the listener.
 */
package com.amazon.device.ads;

import android.content.Context;

/**
 * A full-screen ad, loaded ahead and shown when the app says.
 */
public class InterstitialAd implements Ad {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Asks for an interstitial for the registered app key; none is ever filled.
     */
    public boolean loadAd() {
        listener.onAdFailedToLoad(this, new AdError(AdError.ErrorCode.NO_FILL, "No ad for " + AdRegistration.appKey));
        return true;
    }

    public boolean isShowing() {
        return false;
    }

    /**
     * Shows the loaded ad; with none loaded, nothing shows.
     */
    public boolean showAd() {
        return false;
    }
}
