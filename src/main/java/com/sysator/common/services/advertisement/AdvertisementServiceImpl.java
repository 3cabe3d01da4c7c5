/*
 * Decides whether banner and interstitial ads may be shown, and passes show, load and banner-view
 * requests to an ad delegate picked once in the constructor. refreshConfig subscribes to remote
 * config, and each emission rebuilds two name-keyed maps of ad unit settings under configLock. An
 * activity lifecycle callback raises a stored session count each time an activity is created. A
 * unit is shown only when ads are enabled, the license check reports false, the device is online
 * and the session count exceeds the unit's minimum. When ads are off, or neither Admob nor Ad
 * Manager is enabled, a no-op delegate takes every call.
 */
package com.sysator.common.services.advertisement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sysator.app.Application;
import com.sysator.common.base.optional.OptionalValue;
import com.sysator.common.services.OfferSource;
import com.sysator.common.services.advertisement.network.AdNetwork;
import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.licensing.LicenseService;
import com.sysator.common.services.remoteconfig.RemoteConfigService;
import com.sysator.common.services.time.TimeService;
import com.sysator.config.AppConfig;
import com.sysator.settings.PersistentSettings;
import com.sysator.utils.ActivityLifecycleCallbacksAdapter;
import com.sysator.utils.JsonArrayUtils;
import com.sysator.utils.SyncLock;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.ProcessorUtils;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

public final class AdvertisementServiceImpl implements AdConstants {

    public static final Companion Companion = new Companion();
    private final AdDelegate adDelegate;
    /**
     * Read once from AppConfig. When false, refreshConfig does nothing, shouldShowAds is always
     * false and observeAdsRemoval emits false.
     */
    private final boolean adsEnabled;
    private final AppConfig appSettings;
    private final OfferSource connectivityService;
    private final PersistentSettings persistentSettings;
    private final LicenseService appLicensing;
    private final AdNetworkFactory adNetworkFactory;
    private final RemoteConfigService remoteConfigService;
    private final TaggingListener taggingService;
    private final TimeService timeService;
    /**
     * Guards both unit maps, because applyConfig rebuilds them from the remote config subscription
     * while the find methods read them.
     */
    private final SyncLock configLock = new SyncLock();
    /**
     * Keyed by the unit names in the remote config JSON, and looked up by BannerAdUnit.getName(),
     * so a name missing from the config means no banner.
     */
    private final HashMap<String, AdConstants.AdUnitConfig> bannerAdUnits = new HashMap<>();
    private final HashMap<String, AdConstants.AdUnitConfig> interstitialAdUnits = new HashMap<>();
    /**
     * Set only when one of the two Google networks is enabled; it then also serves as the ad
     * delegate, and refreshConfig passes it the Admob settings.
     */
    private AdNetwork adNetwork;

    public AdvertisementServiceImpl(@NotNull AppConfig appSettings,
                                    @NotNull OfferSource connectivityService,
                                    @NotNull PersistentSettings persistentSettings,
                                    @NotNull LicenseService appLicensing,
                                    @NotNull AdNetworkFactory adNetworkFactory,
                                    @NotNull RemoteConfigService remoteConfigService,
                                    @NotNull TaggingListener taggingService,
                                    @NotNull TimeService timeService) {
        this.appSettings = appSettings;
        this.connectivityService = connectivityService;
        this.persistentSettings = persistentSettings;
        this.appLicensing = appLicensing;
        this.adNetworkFactory = adNetworkFactory;
        this.remoteConfigService = remoteConfigService;
        this.taggingService = taggingService;
        this.timeService = timeService;

        adsEnabled = appSettings.getAdsConfig().isEnabled();

        AdDelegate adDelegate = null;
        if (adsEnabled) {
            // Enabling both networks is rejected at construction, so this misconfiguration fails
            // at startup rather than later.
            if (appSettings.getAdmobConfig().isEnabled() && appSettings.getAdManagerConfig().isEnabled()) {
                throw new RuntimeException("You can't enable both Admob and Google Ad Manager at the same time");
            }

            if (appSettings.getAdmobConfig().isEnabled() || appSettings.getAdManagerConfig().isEnabled()) {
                // The factory gets true when Ad Manager is the enabled network and false when
                // Admob is.
                adNetwork = adNetworkFactory.createAdNetwork(this, appSettings.getAdManagerConfig().isEnabled(), timeService);
                adDelegate = adNetwork;
            }
        }

        // With a no-op fallback, every forwarding method can call the delegate without a null
        // check when no network was built.
        this.adDelegate = adDelegate != null ? adDelegate : new NoOpAdvertisementService();

        // Every created activity counts as a new session.
        Application.getInstance().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {
                AdvertisementServiceImpl.this.incrementSessionCount();
            }
        });
    }

    @Override
    public void refreshConfig() {
        if (!adsEnabled) {
            return;
        }

        // Each config emission replaces both unit maps. The cast expects the stream to carry
        // JSONObject values or null.
        remoteConfigService.observeConfig()
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object t) {
                        applyConfig((JSONObject) t);
                    }
                });

        // Copied to a local so the null check and the call use the same reference.
        AdNetwork adNetwork = this.adNetwork;
        if (adNetwork != null) {
            adNetwork.configure(appSettings.getAdmobConfig().getSettings());
        }
    }

    private final void incrementSessionCount() {
        int sessionCount = (Integer) persistentSettings.getSessionCount().get();
        // The cap stops the count from wrapping to a negative value, which would make every unit
        // ineligible again.
        if (sessionCount < Integer.MAX_VALUE) {
            persistentSettings.getSessionCount().set(sessionCount + 1);
        }
    }

    private final void applyConfig(JSONObject jSONObject) {
        synchronized (configLock) {

            // Clearing first means units left out of the new config disappear, and a null config
            // leaves no unit eligible.
            bannerAdUnits.clear();
            interstitialAdUnits.clear();

            if (jSONObject != null) {
                String adSegmentId = null;
                try {
                    // A missing key yields null here, and that null is what gets tagged below.
                    adSegmentId = jSONObject.optString("ad_segment_id", (String) null);

                    JSONObject bannerAdUnits = jSONObject.optJSONObject("banner_ad_units");
                    if (bannerAdUnits != null) {

                        final Iterator<String> iterator = bannerAdUnits.keys();
                        while (iterator.hasNext()) {
                            final String adUnitName = iterator.next();
                            final JSONObject bannerAdUnit = bannerAdUnits.optJSONObject(adUnitName);
                            if (bannerAdUnit != null) {
                                final List<String> admobIds = JsonArrayUtils.toStrings(bannerAdUnit.optJSONArray("admob_ids"));
                                // A missing min_sessions defaults to 1, so under the strict check
                                // in isAdEligible such a unit first shows when the count reaches
                                // 2.
                                this.bannerAdUnits.put(adUnitName, new AdConstants.AdUnitConfig(admobIds, bannerAdUnit.optInt("min_sessions", 1)));
                            }
                        }
                    }

                    JSONObject interstitialAdUnits = jSONObject.optJSONObject("interstitial_ad_units");
                    if (interstitialAdUnits != null) {

                        Iterator<String> iterator = interstitialAdUnits.keys();
                        while (iterator.hasNext()) {
                            final String adUnitName = iterator.next();
                            final JSONObject interstitialAdUnit = interstitialAdUnits.optJSONObject(adUnitName);
                            if (interstitialAdUnit != null) {
                                final List<String> admobIds = JsonArrayUtils.toStrings(interstitialAdUnit.optJSONArray("admob_ids"));
                                this.interstitialAdUnits.put(adUnitName, new AdConstants.AdUnitConfig(admobIds, interstitialAdUnit.optInt("min_sessions", 1)));
                            }
                        }
                    }

                } catch (Throwable err) {
                    // Any failure while parsing drops the partly built maps, so no unit keeps
                    // half-read settings.
                    this.bannerAdUnits.clear();
                    this.interstitialAdUnits.clear();
                }

                // Runs even after a parse failure, with whatever ad_segment_id was read, or null
                // if reading failed before it.
                taggingService.setAdSegmentId(adSegmentId);
            }
        }
    }

    // A unit is eligible only once the session count exceeds its configured minimum.
    private final boolean isAdEligible(AdConstants.AdUnitConfig adUnitConfig) {
        // For example, min_sessions 3 with a stored count of 3 is rejected and a count of 4
        // passes. A unit name missing from the config gives a null config here and also fails.
        return canShowAds() && adUnitConfig != null && ((Integer) persistentSettings.getSessionCount().get()).intValue() > adUnitConfig.getMinSessions();
    }

    private final boolean canShowAds() {
        // Adds the online check to shouldShowAds, which on its own stays true while offline.
        return shouldShowAds() && connectivityService.isOnline();
    }

    @Override
    public boolean shouldShowAds() {
        // Ads are allowed only when the license check returns exactly false; any other result
        // hides them.
        return adsEnabled && Intrinsics.areEqual(appLicensing.isLicensed(), Boolean.valueOf(false));
    }

    @Override
    @NotNull
    public Flowable<OptionalValue<Boolean>> observeAdsRemoval() {

        if (!adsEnabled) {
            // With ads off, the stream emits a single false, wrapped as an optional value.
            final Flowable<Boolean> just = Flowable.just(false);

            return ProcessorUtils.toOptionalFlowable(ProcessorUtils.toOptional((just)));
        }

        // With ads on, each value from licensing is negated by NegateBoolean before it is wrapped.
        return ProcessorUtils.mapValue(ObservableFactory.toFlowable(appLicensing.observeAdsRemoval()), NegateBoolean.INSTANCE);
    }

    @Override
    public boolean shouldShowBanner(@NotNull AdConstants.BannerAdUnit adUnitBanner) {
        return isAdEligible(findBannerAdUnit(adUnitBanner));
    }

    public boolean shouldShowInterstitial(@NotNull AdConstants.AdEvent adUnitInterstitial) {
        return isAdEligible(findInterstitialAdUnit(adUnitInterstitial));
    }

    @Override
    public void showInterstitial(@NotNull AdConstants.AdEvent adUnitInterstitial) {
        // The delegate is reached only for an eligible unit; for any other unit the call does
        // nothing.
        if (shouldShowInterstitial(adUnitInterstitial)) {
            adDelegate.showInterstitial(adUnitInterstitial);
        }
    }

    @Override
    public void preloadInterstitial(@NotNull AdConstants.AdEvent adUnitInterstitial) {
        // The result is not returned. An ineligible unit yields false, and a load error is dropped
        // by resuming with an empty stream, so nothing reaches the caller.
        loadInterstitial(adUnitInterstitial)
                .toFlowable()
                .onErrorResumeNext((Publisher) Flowable.empty()).subscribe();
    }

    @Override
    public boolean isTestMode() {
        return appSettings.getAdsConfig().isTestMode();
    }

    @Override
    @Nullable
    public AdConstants.AdUnitConfig findBannerAdUnit(@NotNull AdConstants.BannerAdUnit adUnit) {
        // Read under configLock so a lookup never sees a map that applyConfig is halfway through
        // rebuilding.
        synchronized (configLock) {
            return bannerAdUnits.get(adUnit.getName());
        }
    }

    @Override
    @Nullable
    public AdConstants.AdUnitConfig findInterstitialAdUnit(@NotNull AdConstants.AdEvent adUnit) {
        synchronized (configLock) {
            return interstitialAdUnits.get(adUnit.getName());
        }
    }

    @NotNull
    public Single<Boolean> loadInterstitial(@NotNull AdConstants.AdEvent adUnitInterstitial) {

        final Single single;
        // An ineligible unit resolves to false at once, without calling the delegate.
        if (shouldShowInterstitial(adUnitInterstitial)) {
            single = adDelegate.loadInterstitial(adUnitInterstitial);
        } else {
            single = Single.just(false);
        }

        return single;
    }

    @Override
    @NotNull
    public AdConstants.BannerController createBannerView(@NotNull Context context) {
        return adDelegate.createBannerView(context);
    }


    public static final class Companion {

        private Companion() {

        }
    }
}
