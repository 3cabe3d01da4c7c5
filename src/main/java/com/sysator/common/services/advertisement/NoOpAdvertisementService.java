package com.sysator.common.services.advertisement;

import android.content.Context;

import io.reactivex.Single;

/**
 * Stands in for the ad network while ads or all networks are off: it loads and shows nothing.
 */
final class NoOpAdvertisementService implements AdDelegate {

    @Override
    public void showInterstitial(AdConstants.AdEvent event) {
    }

    @Override
    public Single<Boolean> loadInterstitial(AdConstants.AdEvent event) {
        return Single.just(false);
    }

    @Override
    public AdConstants.BannerController createBannerView(Context context) {
        return new NoOpBannerController();
    }
}
