/*
 * An AdMob mediation custom event for Amazon interstitials. requestInterstitialAd injects the ad
 * service, registers the app key and sets testing and logging from test mode. It then creates and
 * loads an InterstitialAd whose events go through AmazonEventForwarder. showInterstitial later
 * displays the loaded ad, and onDestroy drops the reference to it.
 */
package com.sysator.common.services.advertisement.admob.custom_events;

import android.content.Context;
import android.os.Bundle;

import com.amazon.device.ads.InterstitialAd;
import com.amazon.device.ads.AdRegistration;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.sysator.app.Application;
import com.sysator.common.services.advertisement.AdConstants;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;

import javax.inject.Inject;

public class AmazonCustomEventInterstitial implements CustomEventInterstitial {

    private final ApiClient log = LogBuilder.forClass(this)
            .setEnabled(false)
            .build();

    @Inject
    AdConstants advertisementService;

    private InterstitialAd interstitialAd;

    @Override
    public void onDestroy() {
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
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                      String appKey, MediationAdRequest mediationAdRequest,
                                      Bundle serverParameters) {

        // Must run before the test mode reads below, which depend on the injected service.
        Application.getInstance().getComponent().inject(this);

        log.debug("requesting interstitial ad: %s", appKey);
        AdRegistration.setAppKey(appKey);
        AdRegistration.enableTesting(advertisementService.isTestMode());
        AdRegistration.enableLogging(advertisementService.isTestMode());

        // Create the interstitial.
        interstitialAd = new InterstitialAd(context);
        // No layout is passed, so on load the forwarder takes its interstitial path.
        interstitialAd.setListener(new AmazonEventForwarder(customEventInterstitialListener, null));
        interstitialAd.loadAd();
    }

    @Override
    public void showInterstitial() {

        // Skips showing when no ad was requested or onDestroy already ran, and when an ad is
        // already on screen.
        if (interstitialAd == null || interstitialAd.isShowing()) {
            return;
        }

        interstitialAd.showAd();
    }
}
