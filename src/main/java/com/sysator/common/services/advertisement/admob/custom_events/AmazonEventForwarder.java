/*
 * Relays Amazon ad callbacks to an AdMob custom event listener, choosing banner or interstitial
 * handling from the listener's type. A load is reported with the banner layout or with no view,
 * and Amazon error codes become numeric failure codes. A dismissal becomes onAdClosed, while
 * expand and collapse are only logged.
 */
package com.sysator.common.services.advertisement.admob.custom_events;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventListener;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;

public class AmazonEventForwarder implements AdListener {

    private final ApiClient log = LogBuilder.forClass(this)
            .setEnabled(false)
            .build();

    private CustomEventListener listener;
    private AdLayout adLayout;

    public AmazonEventForwarder(CustomEventListener listener, AdLayout adLayout) {
        this.listener = listener;
        this.adLayout = adLayout;
    }

    @Override
    public void onAdLoaded(com.amazon.device.ads.Ad ad, AdProperties adProperties) {
        // A banner load also needs the layout. A load that matches neither branch is reported as a
        // failure with code 0 instead.
        if (listener instanceof CustomEventBannerListener && adLayout != null) {
            log.debug("onAdLoaded Banner");
            ((CustomEventBannerListener) listener).onAdLoaded(adLayout);
        } else if (listener instanceof CustomEventInterstitialListener) {
            log.debug("onAdLoaded Interstitial");
            ((CustomEventInterstitialListener) listener).onAdLoaded();
        } else {
            log.debug("onAdLoaded Error");
            listener.onAdFailedToLoad(0);
        }
    }

    @Override
    public void onAdFailedToLoad(com.amazon.device.ads.Ad ad, AdError err) {
        String type;
        // The type only labels the log line; both kinds take the same failure path.
        if (listener instanceof CustomEventBannerListener) {
            type = "Banner";
        } else {
            type = "Interstitial";
        }
        log.debug("%s onAdFailedToLoad, Error %s, Message %s", type, err.getCode().name(), err.getMessage());

        int errorCode = 0;

        // Both network errors map to 2, no fill to 3 and a request error to 1, and any other
        // Amazon code stays 0. For example, NO_FILL reaches the listener as onAdFailedToLoad(3).
        switch (err.getCode()) {
            case NETWORK_ERROR:
                errorCode = 2;
                break;
            case NETWORK_TIMEOUT:
                errorCode = 2;
                break;
            case NO_FILL:
                errorCode = 3;
                break;
            case REQUEST_ERROR:
                errorCode = 1;
                break;
        }

        listener.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdExpanded(com.amazon.device.ads.Ad ad) {
        log.debug("onAdExpanded");
    }

    @Override
    public void onAdCollapsed(com.amazon.device.ads.Ad ad) {
        log.debug("onAdCollapsed");
    }

    @Override
    public void onAdDismissed(com.amazon.device.ads.Ad ad) {
        log.debug("onAdDismissed");
        // Besides load results, dismissal is the only event that reaches the listener.
        listener.onAdClosed();
    }
}
