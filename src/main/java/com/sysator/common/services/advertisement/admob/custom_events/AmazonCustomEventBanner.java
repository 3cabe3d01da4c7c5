package com.sysator.common.services.advertisement.admob.custom_events;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.amazon.device.ads.p;
import com.amazon.device.ads.y;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.mediation.a_2;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.b_2;
import com.sysator.app.Application;
import com.sysator.common.services.advertisement.AdConstants;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;

import javax.inject.Inject;

/**
 * Mediation custom event that requests a banner from the Amazon ads SDK. Results are reported to
 * the mediation listener through AmazonEventForwarder.
 */
public class AmazonCustomEventBanner implements CustomEventBanner {

    private final ApiClient log = LogBuilder.forInstance(this)
            .setVerbose(false)
            .build();

    @Inject
    AdConstants advertisementService;

    private p adLayout;

    @Override
    public void onDestroy() {
        // Nulling the reference after release makes a second onDestroy a no-op.
        if (adLayout != null) {
            adLayout.s();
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
    public void requestBannerAd(Context context, b_2 customEventBannerListener,
                                String appKey, d_2 adSize,
                                a_2 mediationAdRequest, Bundle serverParameters) {

        // advertisementService is only set here, so this must run before isTestMode is read below.
        Application.getInstance().getComponent().inject(this);

        log.debug("requesting banner ad: %s", appKey);
        // The app key and test-mode flags are pushed to the SDK on every request, so a test-mode
        // change applies to the next ad.
        y.a(appKey);
        y.b(advertisementService.isTestMode());
        y.a(advertisementService.isTestMode());

        // Create an ad layout.
        adLayout = new p(context);
        // The forwarder is given this layout so that a successful load can hand the view to the
        // banner listener.
        adLayout.setLayoutParams(new ViewGroup.LayoutParams(
                adSize.b(context),
                adSize.a(context)));

        // Set main content listener.
        adLayout.setListener(new AmazonEventForwarder(customEventBannerListener, adLayout));

        // Load the ad.
        adLayout.e();
    }

}
