/*
 * Stands in for the ad networks' SDKs (AdMob, Google Ad Manager) that load and show the app's
 * banners and interstitials. No ad network can be reached here: every request answers "no fill"
 * and nothing shows. The stand-in keeps what it was asked for.
 */
package com.sysator.common.services.advertisement.network;

import android.content.Context;
import android.view.View;

import com.sysator.common.services.advertisement.AdConstants;
import com.sysator.common.services.advertisement.AdNetworkFactory;
import com.sysator.common.services.advertisement.NBanner;
import com.sysator.common.services.time.TimeService;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * An ad network that never fills an ad.
 */
public class NoFillAdNetwork implements AdNetwork {

    private final ApiClient log = LogBuilder.forClass(this).build();
    /**
     * What the network was asked for, in order: "banner UNIT", "interstitial EVENT", "show EVENT".
     */
    public final List<String> requests = new ArrayList<>();
    private final AdConstants advertisementService;
    private final TimeService timeService;
    private String settings;

    public NoFillAdNetwork(AdConstants advertisementService, TimeService timeService) {
        this.advertisementService = advertisementService;
        this.timeService = timeService;
    }

    @Override
    public void configure(String settings) {
        this.settings = settings;
    }

    @Override
    public void showInterstitial(AdConstants.AdEvent event) {
        // No interstitial was ever loaded, so none shows.
        ask("show " + event.getName(), null);
    }

    @Override
    public Single<Boolean> loadInterstitial(AdConstants.AdEvent event) {
        ask("interstitial " + event.getName(), advertisementService.findInterstitialAdUnit(event));
        return Single.just(false);
    }

    @Override
    public AdConstants.BannerController createBannerView(Context context) {
        return new AdConstants.BannerController() {
            @Override
            public Flowable<NBanner.State> getBannerState() {
                return Flowable.just(NBanner.State.COLLAPSED);
            }

            @Override
            public boolean canShowBanner(AdConstants.BannerAdUnit adUnitBanner) {
                return false;
            }

            @Override
            public void release() {
            }

            @Override
            public Single<Boolean> loadBanner(AdConstants.BannerAdUnit adUnitBanner, AdConstants.BannerSize bannerSize, boolean load) {
                ask("banner " + adUnitBanner.getName(), advertisementService.findBannerAdUnit(adUnitBanner));
                return Single.just(false);
            }

            @Override
            public View getView() {
                return null;
            }
        };
    }

    private void ask(String request, AdConstants.AdUnitConfig unit) {
        requests.add(request);
        log.debug("%s (%s, ids %s) at %d: no fill", request, settings,
                unit == null ? null : unit.getAdmobIds(), timeService.currentTimeMillis());
    }

    /**
     * Creates the stand-in for AdMob and Ad Manager alike, and keeps the one it created last.
     */
    public static class Factory implements AdNetworkFactory {
        public NoFillAdNetwork network;

        @Override
        public AdNetwork createAdNetwork(AdConstants advertisementService, boolean adManager, TimeService timeService) {
            network = new NoFillAdNetwork(advertisementService, timeService);
            return network;
        }
    }
}
