package com.sysator.common.services.advertisement;

import android.content.Context;
import android.view.View;

import com.sysator.common.base.optional.OptionalValue;

import java.util.List;
import java.util.Locale;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * The app's advertising: whether ads are due, the banners and the interstitials shown after some
 * actions. It also hears the actions the screens track, and shows their interstitials.
 */
public interface AdConstants extends AdsTracker {

    /**
     * Reads the ad units from the remote config and sets up the ad network.
     */
    void refreshConfig();

    boolean shouldShowAds();

    /**
     * Emits whether the licence removed the ads; absent while that is not known.
     */
    Flowable<OptionalValue<Boolean>> observeAdsRemoval();

    boolean shouldShowBanner(BannerAdUnit adUnitBanner);

    /**
     * Loads the event's interstitial ahead, so it is ready when the action ends.
     */
    void preloadInterstitial(AdEvent event);

    void showInterstitial(AdEvent event);

    boolean isTestMode();

    AdUnitConfig findBannerAdUnit(BannerAdUnit adUnit);

    AdUnitConfig findInterstitialAdUnit(AdEvent adUnit);

    BannerController createBannerView(Context context);

    /**
     * Tells the ads that the action happened: its interstitial shows, when one is due.
     */
    default void onEvent(AdEvent event) {
        showInterstitial(event);
    }

    @Override
    default void onActionStarted(AdsEvent event) {
        preloadInterstitial(AdEvent.valueOf(event.name()));
    }

    @Override
    default void onActionCompleted(AdsEvent event) {
        onEvent(AdEvent.valueOf(event.name()));
    }

    /**
     * An ad unit of the remote config: its AdMob ids and the sessions to pass before it shows.
     */
    final class AdUnitConfig {
        private final List<String> admobIds;
        private final int minSessions;

        public AdUnitConfig(List<String> admobIds, int minSessions) {
            this.admobIds = admobIds;
            this.minSessions = minSessions;
        }

        public List<String> getAdmobIds() {
            return admobIds;
        }

        public int getMinSessions() {
            return minSessions;
        }
    }

    /**
     * A banner ad unit, named as in the remote config.
     */
    interface BannerAdUnit {
        String getName();
    }

    /**
     * The places of the app that show a banner.
     */
    enum Placement implements BannerAdUnit {
        MAP,
        DETAILS;

        @Override
        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * The actions after which an interstitial ad may show, named as in the remote config.
     */
    enum AdEvent {
        ENTER_ROUTE_PLANNER,
        SHARE_DETAILS,
        STOP_NAVIGATION;

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    enum BannerSize {
        BANNER
    }

    /**
     * Loads and holds the banner of one ad network.
     */
    interface BannerController {
        Flowable<NBanner.State> getBannerState();

        boolean canShowBanner(BannerAdUnit adUnitBanner);

        void release();

        Single<Boolean> loadBanner(BannerAdUnit adUnitBanner, BannerSize bannerSize, boolean load);

        View getView();
    }
}
