package com.sysator.common.services.advertisement;

import android.content.Context;

import io.reactivex.Single;

/**
 * What shows the ads once the service has decided that they are due.
 */
public interface AdDelegate {

    void showInterstitial(AdConstants.AdEvent event);

    /**
     * Emits true once the event's interstitial is loaded, false when none could be.
     */
    Single<Boolean> loadInterstitial(AdConstants.AdEvent event);

    AdConstants.BannerController createBannerView(Context context);
}
