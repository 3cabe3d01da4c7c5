/*
 * Dagger members injector that fills the better-route presenter's injected fields from five
 * providers. injectMembers sets the scheduler and tagging listener, hands the rx scheduler
 * provider to PresenterInjector, then sets navigationService and preferences. It must run before
 * onCreate, which reads preferences and navigationService and uses taggingListener.
 */
package com.sysator.ui.navigation.presenters;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.config.ResourceHelper;
import com.sysator.ui.common.fragments.PresenterInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BetterRouteDialogPresenterMembersInjector implements MembersInjector<BetterRouteDialogPresenter> {
  /**
   * Supplies the io.reactivex Scheduler written to the presenter's scheduler field.
   */
  private final Provider<Scheduler> supertypeInjector;

  /**
   * Supplies the TaggingListener written to taggingListener.
   */
  private final Provider<TaggingListener> settingsProvider;

  /**
   * Supplies the rx.Scheduler passed as a provider, not a resolved value, to PresenterInjector.
   */
  private final Provider<rx.Scheduler> rxSchedulerProvider;

  private final Provider<RouteCalculationService> navigationServiceProvider;

  /**
   * Supplies the ResourceHelper stored as preferences, where onCreate reads the dismiss timeout.
   */
  private final Provider<ResourceHelper> settingsServiceProvider;

  public BetterRouteDialogPresenterMembersInjector(Provider<Scheduler> supertypeInjector,
      Provider<TaggingListener> settingsProvider, Provider<rx.Scheduler> rxSchedulerProvider,
      Provider<RouteCalculationService> navigationServiceProvider,
      Provider<ResourceHelper> settingsServiceProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider fails
    // later with a NullPointerException in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert rxSchedulerProvider != null;
    this.rxSchedulerProvider = rxSchedulerProvider;
    assert navigationServiceProvider != null;
    this.navigationServiceProvider = navigationServiceProvider;
    assert settingsServiceProvider != null;
    this.settingsServiceProvider = settingsServiceProvider;
  }

  @Override
  public void injectMembers(BetterRouteDialogPresenter instance) {
    // Rejects a null target before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scheduler = supertypeInjector.get();
    instance.taggingListener = settingsProvider.get();
    PresenterInjector.injectUiScheduler(instance, rxSchedulerProvider);
    instance.navigationService = navigationServiceProvider.get();
    instance.preferences = settingsServiceProvider.get();
  }

  /**
   * Static factory equal to the constructor, with arguments in the same order.
   */
  public static MembersInjector<BetterRouteDialogPresenter> create(
      Provider<Scheduler> supertypeInjector,
      Provider<TaggingListener> settingsProvider,
      Provider<rx.Scheduler> rxSchedulerProvider,
      Provider<RouteCalculationService> navigationServiceProvider,
      Provider<ResourceHelper> settingsServiceProvider) {
    return new BetterRouteDialogPresenterMembersInjector(
        supertypeInjector,
        settingsProvider,
        rxSchedulerProvider,
        navigationServiceProvider,
        settingsServiceProvider);
  }
}
