package com.sysator.common.services.advertisement.admob.custom_events;

import android.content.Context;
import android.os.Bundle;

import com.amazon.device.ads.cm;
import com.amazon.device.ads.y;
import com.google.android.gms.ads.mediation.a_2;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.d_2;
import com.sysator.app.Application;
import com.sysator.common.services.advertisement.AdConstants;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;

import javax.inject.Inject;

/**
 * Mediation custom event that requests an interstitial from the Amazon ads SDK. Load and dismiss
 * callbacks go through AmazonEventForwarder.
 */
public class AmazonCustomEventInterstitial implements CustomEventInterstitial {

    private final ApiClient log = LogBuilder.forInstance(this)
            .setVerbose(false)
            .build();

    @Inject
    AdConstants advertisementService;

    private cm interstitialAd;

    @Override
    public void onDestroy() {
        // Only the reference is dropped, and nothing is called on the ad itself.
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestInterstitialAd(Context context, d_2 customEventInterstitialListener,
                                      String appKey, a_2 mediationAdRequest,
                                      Bundle serverParameters) {

        // advertisementService is only set here, so this must run before isTestMode is read below.
        Application.getInstance().getComponent().inject(this);

        log.debug("requesting interstitial ad: %s", appKey);
        y.a(appKey);
        y.b(advertisementService.isTestMode());
        y.a(advertisementService.isTestMode());

        // Create the interstitial.
        interstitialAd = new cm(context);
        // No layout is passed, so a successful load is reported through the interstitial branch of
        // the forwarder.
        interstitialAd.a(new AmazonEventForwarder(customEventInterstitialListener, null));
        interstitialAd.b();
    }

    @Override
    public void showInterstitial() {

        // Calls made before requestInterstitialAd, or after onDestroy, find no ad and do nothing.
        if (interstitialAd == null || interstitialAd.d()) {
            return;
        }

        interstitialAd.h();
    }
}
