/*
 * An AdMob mediation custom event that loads an Amazon banner. requestBannerAd injects the ad
 * service, registers the app key passed in by mediation and turns Amazon testing and logging on in
 * test mode. It then builds and loads an AdLayout whose events an AmazonEventForwarder passes back
 * to the mediation listener. onDestroy releases the layout.
 */
package com.sysator.common.services.advertisement.admob.custom_events;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.sysator.app.Application;
import com.sysator.common.services.advertisement.AdConstants;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;

import javax.inject.Inject;

public class AmazonCustomEventBanner implements CustomEventBanner {

    private final ApiClient log = LogBuilder.forClass(this)
            .setEnabled(false)
            .build();

    @Inject
    AdConstants advertisementService;

    private AdLayout adLayout;

    @Override
    public void onDestroy() {
        if (adLayout != null) {
            adLayout.destroy();
            // Clearing the field makes a second onDestroy a no-op.
            adLayout = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener,
                                String appKey, AdSize adSize,
                                MediationAdRequest mediationAdRequest, Bundle serverParameters) {

        // Injection has to run first, because the next calls read test mode from the injected
        // service.
        Application.getInstance().getComponent().inject(this);

        log.debug("requesting banner ad: %s", appKey);
        AdRegistration.setAppKey(appKey);
        AdRegistration.enableTesting(advertisementService.isTestMode());
        AdRegistration.enableLogging(advertisementService.isTestMode());

        // Create an ad layout.
        adLayout = new AdLayout(context);
        // The layout is sized in pixels from the requested ad size, so the Amazon view fills the
        // slot that mediation reserved.
        adLayout.setLayoutParams(new ViewGroup.LayoutParams(
                adSize.getWidthInPixels(context),
                adSize.getHeightInPixels(context)));

        // Set main content listener.
        adLayout.setListener(new AmazonEventForwarder(customEventBannerListener, adLayout));

        // Load the ad.
        adLayout.loadAd();
    }

}
