/*
 * Stands in for the Amazon mobile ads SDK that the app's AdMob custom events call; the SDK is not
 * served. It has only the members the custom events call, and never fills an ad: every load
 * answers "no fill" to the listener.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view of a banner ad.
 */
public class AdLayout extends FrameLayout implements Ad {

    private AdListener listener;

    public AdLayout(Context context) {
        super(context);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Asks for a banner for the registered app key; none is ever filled.
     */
    public boolean loadAd() {
        listener.onAdFailedToLoad(this, new AdError(AdError.ErrorCode.NO_FILL, "No ad for " + AdRegistration.appKey));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
