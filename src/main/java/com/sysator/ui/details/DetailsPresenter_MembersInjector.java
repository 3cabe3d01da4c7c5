/*
 * Fills a DetailsPresenter's dependency fields from sixteen Dagger providers. The providers are
 * stored once, through the constructor or create. Each injectMembers call asks every provider for
 * a value with get() and writes it into the presenter. Whether presenters share instances
 * therefore depends on how each provider is scoped. The rx.Scheduler provider is the one
 * dependency not resolved here: it is handed as a provider to PresenterInjector.injectUiScheduler.
 * The presenter's fields stay unset until injectMembers runs.
 */
package com.sysator.ui.details;

import com.sysator.common.services.HomeWorkSettings;
import com.sysator.common.services.advertisement.AdsTracker;
import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.format.DistanceFormatter;
import com.sysator.common.services.sharing.ShareHelper;
import com.sysator.common.services.favourites.FavouritePointProvider;
import com.sysator.common.services.engine.map.MapObject;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.common.services.search.SearchService;
import com.sysator.common.services.details.LocationProvider;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.navigation.NavigationService;
import com.sysator.common.actions.EmailSharer;
import com.sysator.config.ResourceHelper;
import com.sysator.ui.common.fragments.PresenterInjector;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;


public final class DetailsPresenter_MembersInjector
    implements MembersInjector<DetailsPresenter> {
  private final Provider<Scheduler> scheduler;

  private final Provider<TaggingListener> taggingListener;

  /**
   * This provider's type is rx.Scheduler, which differs from the io.reactivex Scheduler in the
   * first field. It is passed on unresolved rather than read with get().
   */
  private final Provider<rx.Scheduler> rx;

  private final Provider<LocationProvider> locationProvider;

  private final Provider<LocationService> mapService;

  private final Provider<HomeWorkSettings> appMode;

  private final Provider<DistanceFormatter> distanceFormatter;

  private final Provider<NavigationService> navigationService;

  private final Provider<FavouritePointProvider> favouriteService;

  private final Provider<EmailSharer> emailSharer;

  private final Provider<MapObject> mapView;

  private final Provider<AdsTracker> adsTracker;

  private final Provider<RouteCalculationService> routeHolder;

  private final Provider<SearchService> routePlanner;

  private final Provider<ResourceHelper> settings;

  private final Provider<ShareHelper> shareHelper;

  public DetailsPresenter_MembersInjector(
      Provider<Scheduler> scheduler,
      Provider<TaggingListener> taggingListener,
      Provider<rx.Scheduler> rx,
      Provider<LocationProvider> locationProvider,
      Provider<LocationService> mapService,
      Provider<HomeWorkSettings> appMode,
      Provider<DistanceFormatter> distanceFormatter,
      Provider<NavigationService> navigationService,
      Provider<FavouritePointProvider> favouriteService,
      Provider<EmailSharer> emailSharer,
      Provider<MapObject> mapView,
      Provider<AdsTracker> adsTracker,
      Provider<RouteCalculationService> routeHolder,
      Provider<SearchService> routePlanner,
      Provider<ResourceHelper> settings,
      Provider<ShareHelper> shareHelper) {  
    // The asserts only run when JVM assertions are enabled. Without them a null provider is stored
    // anyway and fails with a NullPointerException at its first get() in injectFields.
    assert scheduler != null;
    this.scheduler = scheduler;
    assert taggingListener != null;
    this.taggingListener = taggingListener;
    assert rx != null;
    this.rx = rx;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert mapService != null;
    this.mapService = mapService;
    assert appMode != null;
    this.appMode = appMode;
    assert distanceFormatter != null;
    this.distanceFormatter = distanceFormatter;
    assert navigationService != null;
    this.navigationService = navigationService;
    assert favouriteService != null;
    this.favouriteService = favouriteService;
    assert emailSharer != null;
    this.emailSharer = emailSharer;
    assert mapView != null;
    this.mapView = mapView;
    assert adsTracker != null;
    this.adsTracker = adsTracker;
    assert routeHolder != null;
    this.routeHolder = routeHolder;
    assert routePlanner != null;
    this.routePlanner = routePlanner;
    assert settings != null;
    this.settings = settings;
    assert shareHelper != null;
    this.shareHelper = shareHelper;
  }

  /**
   * Same result as the constructor. Every parameter has a distinct type, so two swapped arguments
   * fail to compile instead of wiring the wrong service.
   */
  public static MembersInjector<DetailsPresenter> create(
      Provider<Scheduler> scheduler,
      Provider<TaggingListener> taggingListener,
      Provider<rx.Scheduler> rx,
      Provider<LocationProvider> locationProvider,
      Provider<LocationService> mapService,
      Provider<HomeWorkSettings> appMode,
      Provider<DistanceFormatter> distanceFormatter,
      Provider<NavigationService> navigationService,
      Provider<FavouritePointProvider> favouriteService,
      Provider<EmailSharer> emailSharer,
      Provider<MapObject> mapView,
      Provider<AdsTracker> adsTracker,
      Provider<RouteCalculationService> routeHolder,
      Provider<SearchService> routePlanner,
      Provider<ResourceHelper> settings,
      Provider<ShareHelper> shareHelper) {  
    return new DetailsPresenter_MembersInjector(scheduler, taggingListener, rx, locationProvider, mapService, appMode, distanceFormatter, navigationService, favouriteService, emailSharer, mapView, adsTracker, routeHolder, routePlanner, settings, shareHelper);
  }

  @Override
  public void injectMembers(DetailsPresenter instance) {
  
    // All null checking and field writing happens in injectFields.
    injectFields(instance);
  }

  public void injectFields(DetailsPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called again on every injection, so injecting two presenters queries each provider
    // twice.
    instance.scheduler = scheduler.get();
    instance.taggingListener = taggingListener.get();
    // The provider itself is passed, not a value, so PresenterInjector decides when the UI
    // scheduler is resolved.
    PresenterInjector.injectUiScheduler(instance, rx);
    // Provider and field names do not always match: locationProvider fills
    // instance.locationService, and the LocationService provider fills instance.mapService. Keep
    // these pairings when renaming.
    instance.locationService = locationProvider.get();
    instance.mapService = mapService.get();
    instance.appMode = appMode.get();
    instance.distanceFormatter = distanceFormatter.get();
    instance.navigationService = navigationService.get();
    instance.favouriteService = favouriteService.get();
    instance.emailSharer = emailSharer.get();
    instance.mapView = mapView.get();
    instance.adsTracker = adsTracker.get();
    instance.routeHolder = routeHolder.get();
    instance.routePlanner = routePlanner.get();
    instance.settings = settings.get();
    instance.shareHelper = shareHelper.get();
  }
}
