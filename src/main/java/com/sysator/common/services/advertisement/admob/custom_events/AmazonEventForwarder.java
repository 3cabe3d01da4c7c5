package com.sysator.common.services.advertisement.admob.custom_events;

import com.amazon.device.ads.m;
import com.amazon.device.ads.p;
import com.amazon.device.ads.q;
import com.amazon.device.ads.x;
import com.google.android.gms.ads.mediation.customevent.b_2;
import com.google.android.gms.ads.mediation.customevent.d_2;
import com.google.android.gms.ads.mediation.customevent.e_2;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;

/**
 * Turns Amazon SDK ad callbacks into calls on the mediation listener. One class serves both banner
 * and interstitial listeners, told apart by their type.
 */
public class AmazonEventForwarder implements q {

    private final ApiClient log = LogBuilder.forInstance(this)
            .setVerbose(false)
            .build();

    private e_2 listener;
    private p adLayout;

    public AmazonEventForwarder(e_2 listener, p adLayout) {
        this.listener = listener;
        this.adLayout = adLayout;
    }

    @Override
    public void onAdLoaded(com.amazon.device.ads.e_2 ad, x adProperties) {
        // A banner listener with a null layout falls through to the other branches. Unless it is
        // also an interstitial listener, it is reported as a failure with code 0.
        if (listener instanceof b_2 && adLayout != null) {
            log.debug("onAdLoaded Banner");
            ((b_2) listener).a(adLayout);
        } else if (listener instanceof d_2) {
            log.debug("onAdLoaded Interstitial");
            ((d_2) listener).b();
        } else {
            log.debug("onAdLoaded Error");
            listener.a(0);
        }
    }

    @Override
    public void onAdFailedToLoad(com.amazon.device.ads.e_2 ad, m err) {
        String type;
        // Every listener that is not a banner listener is logged as "Interstitial".
        if (listener instanceof b_2) {
            type = "Banner";
        } else {
            type = "Interstitial";
        }
        log.debug("%s onAdFailedToLoad, Error %s, Message %s", type, err.a().name(), err.b());

        // Error kinds missing from the switch below are reported as code 0. This is the same code
        // onAdLoaded uses for an unmatched listener.
        int errorCode = 0;

        switch (err.a()) {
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

        listener.a(errorCode);
    }

    @Override
    public void onAdExpanded(com.amazon.device.ads.e_2 ad) {
        log.debug("onAdExpanded");
    }

    @Override
    public void onAdCollapsed(com.amazon.device.ads.e_2 ad) {
        log.debug("onAdCollapsed");
    }

    @Override
    public void onAdDismissed(com.amazon.device.ads.e_2 ad) {
        log.debug("onAdDismissed");
        // Dismissal is forwarded through the shared listener type, whichever kind of ad was shown.
        listener.a();
    }
}
