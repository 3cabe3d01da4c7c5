/*
 * Robolectric tests of when the app asks its ad network for banners and interstitials, and of the
 * Amazon custom events that AdMob mediation calls. Setup starts the stub backend, grants fine
 * location and simulates a GPS fix before any launch. Assertions read the strings that the ad
 * network stub on the app component records for each request. Tests move the session count to
 * cross the remote config's thresholds, either by setting it directly or by launching again.
 */
package com.sysator.common.services.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.AppComponent;
import com.sysator.app.Application;
import com.sysator.common.services.advertisement.admob.custom_events.AmazonCustomEventBanner;
import com.sysator.common.services.advertisement.admob.custom_events.AmazonCustomEventInterstitial;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.details.DetailsFragment;
import com.sysator.ui.main.MapViewerFragment;
import com.sysator.ui.quick_search.QuickSearchFragment;
import com.sysator.ui.route_planner.RoutePlannerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ads as the app decides them from its start: banners and interstitials asked of the ad
 * network only when due, and the Amazon custom events as AdMob's mediation calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void start() throws Exception {
        BackendServer.start();
        // The permission and the simulated fix must be in place before launch, so the app starts
        // with a known position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7139);
        here.setLongitude(-9.1394);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @After
    public void stop() {
        // The app is closed before the backend stops, so nothing still running reaches a dead
        // server.
        AppHarness.close();
        BackendServer.stop();
    }

    private static AppComponent app() {
        return Application.getInstance().getAppComponent();
    }

    private static FragmentActivity launch() throws Exception {
        final FragmentActivity activity = AppHarness.launch();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
        return activity;
    }

    /**
     * Entries take forms such as "banner map", "interstitial enter_route_planner" and "show
     * enter_route_planner", in the order the requests were made.
     */
    private static List<String> requests() {
        return app().adNetworks().network.requests;
    }

    @Test
    public void adsAreDueWhenNotRemovedOnlineAndPastTheUnitsSessions() throws Exception {
        launch();
        final AdvertisementServiceImpl ads = (AdvertisementServiceImpl) app().advertisementService();
        // A single launch counts as session 1.
        assertEquals(1, (int) app().persistentSettings().getSessionCount().get());
        // The licence is refused, so the ads are not removed.
        assertTrue(ads.shouldShowAds());
        // The remote config's banners show from the second session, its interstitials from the third.
        assertFalse(ads.shouldShowBanner(AdConstants.Placement.DETAILS));
        // Setting the count directly moves past the thresholds without relaunching: at 2 banners
        // are due, at 3 interstitials too.
        app().persistentSettings().getSessionCount().set(2);
        assertTrue(ads.shouldShowBanner(AdConstants.Placement.DETAILS));
        assertFalse(ads.shouldShowInterstitial(AdConstants.AdEvent.STOP_NAVIGATION));
        app().persistentSettings().getSessionCount().set(3);
        assertTrue(ads.shouldShowInterstitial(AdConstants.AdEvent.STOP_NAVIGATION));
        // A null active network means offline. Both checks then turn false, even at session 3.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertFalse(ads.shouldShowBanner(AdConstants.Placement.MAP));
        assertFalse(ads.shouldShowInterstitial(AdConstants.AdEvent.STOP_NAVIGATION));
    }

    @Test
    public void theMapsBannerIsAskedForFromTheSecondSessionAndStaysCollapsedWithoutFill() throws Exception {
        launch();
        // The first session makes no request; after relaunching, the map banner is the single
        // request.
        assertEquals(new ArrayList<>(), requests());
        AppHarness.close();
        final FragmentActivity again = launch();
        assertEquals(Arrays.asList("banner map"), requests());
        final NBanner banner = AppHarness.top(again).getView().findViewById(R.id.nbanner);
        // With no fill from the stub, the banner reports COLLAPSED and stays GONE.
        assertEquals(NBanner.State.COLLAPSED, banner.getStates().blockingFirst());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void enteringTheRoutePlannerFromDetailsLoadsAndShowsItsInterstitial() throws Exception {
        // Raised before the launch so that, in this run, the details banner and the route planner
        // interstitial are both due.
        app().persistentSettings().getSessionCount().set(2);
        final FragmentActivity activity = launch();
        AppHarness.top(activity).getView().findViewById(R.id.toolbar).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof QuickSearchFragment);
        ((EditText) AppHarness.top(activity).getView().findViewById(R.id.search_box)).setText("belem");
        final RecyclerView list = AppHarness.top(activity).getView().findViewById(R.id.text_fragment).findViewById(R.id.recycler_view);
        // Results arrive asynchronously from the stub backend, so the row is tapped only once it
        // is listed.
        AppHarness.idleUntil(() -> AppHarness.texts(list).contains("Torre de Belém"));
        AppHarness.row(list, "Torre de Belém").performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof DetailsFragment);
        // Opening details loads the route planner interstitial ahead of time but does not show it;
        // the show is recorded only after the button takes the user into the route planner.
        assertTrue(requests().contains("banner details"));
        assertTrue(requests().contains("interstitial enter_route_planner"));
        assertFalse(requests().contains("show enter_route_planner"));
        AppHarness.top(activity).getView().findViewById(R.id.fab).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof RoutePlannerFragment);
        assertTrue(requests().contains("show enter_route_planner"));
    }

    @Test
    public void amazonsNoFillReachesTheMediationListenersAsAdmobsNoFill() throws Exception {
        launch();
        final List<String> calls = new ArrayList<>();
        // One proxy implements both listener interfaces and records each call as its method name
        // plus its arguments. The conditional returns null either way, which fits the listeners'
        // void methods.
        final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CustomEventBannerListener.class, CustomEventInterstitialListener.class},
                (proxy, method, args) -> calls.add(method.getName() + Arrays.toString(args)) ? null : null);
        new AmazonCustomEventBanner().requestBannerAd(RuntimeEnvironment.getApplication(),
                (CustomEventBannerListener) listener, "amazon-banner-key", AdSize.BANNER, null, new Bundle());
        // The server parameter passed to each request becomes the Amazon app key.
        assertEquals("amazon-banner-key", com.amazon.device.ads.AdRegistration.appKey);
        final AmazonCustomEventInterstitial interstitial = new AmazonCustomEventInterstitial();
        interstitial.requestInterstitialAd(RuntimeEnvironment.getApplication(),
                (CustomEventInterstitialListener) listener, "amazon-interstitial-key", null, new Bundle());
        interstitial.showInterstitial();
        assertEquals("amazon-interstitial-key", com.amazon.device.ads.AdRegistration.appKey);
        // Each request ends in exactly one onAdFailedToLoad with code 3, AdMob's no-fill code. The
        // show after the failed interstitial load adds no call.
        assertEquals(Arrays.asList("onAdFailedToLoad[3]", "onAdFailedToLoad[3]"), calls);
    }
}
