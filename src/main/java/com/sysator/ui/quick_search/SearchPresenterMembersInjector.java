/*
 * Dagger members injector that targets QuickRecentsPresenter and keeps five providers from
 * construction. When injectMembers forwards to injectFields, it rejects a null instance. It then
 * resolves each provider once and assigns the scheduler, the tagging listener, the UI scheduler
 * through PresenterInjector, the recents service and the settings service.
 */
package com.sysator.ui.quick_search;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.recents.RecentsService;
import com.sysator.ui.common.fragments.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchPresenterMembersInjector implements MembersInjector<QuickRecentsPresenter> {
  /**
   * RxJava 2 scheduler type, distinct from the RxJava 1 rx.Scheduler for the UI.
   */
  private final Provider<io.reactivex.Scheduler> ioSchedulerProvider;

  private final Provider<TaggingListener> listServiceProvider;

  private final Provider<rx.Scheduler> uiSchedulerProvider;

  /**
   * Supplies the RecentsService written to instance.recentsService.
   */
  private final Provider<RecentsService> recentsServiceProvider;

  /**
   * Supplies the FavouritesService written to the field named settingsService.
   */
  private final Provider<FavouritesService> settingsServiceProvider;

  public SearchPresenterMembersInjector(
      Provider<io.reactivex.Scheduler> ioSchedulerProvider,
      Provider<TaggingListener> listServiceProvider,
      Provider<rx.Scheduler> uiSchedulerProvider,
      Provider<RecentsService> recentsServiceProvider,
      Provider<FavouritesService> settingsServiceProvider) {
    // Each assert applies only with assertions enabled; otherwise a null provider fails later at
    // its get() in injectFields.
    assert ioSchedulerProvider != null;
    this.ioSchedulerProvider = ioSchedulerProvider;
    assert listServiceProvider != null;
    this.listServiceProvider = listServiceProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert recentsServiceProvider != null;
    this.recentsServiceProvider = recentsServiceProvider;
    assert settingsServiceProvider != null;
    this.settingsServiceProvider = settingsServiceProvider;
  }

  public static MembersInjector<QuickRecentsPresenter> create(
      Provider<io.reactivex.Scheduler> ioSchedulerProvider,
      Provider<TaggingListener> listServiceProvider,
      Provider<rx.Scheduler> uiSchedulerProvider,
      Provider<RecentsService> recentsServiceProvider,
      Provider<FavouritesService> settingsServiceProvider) {
    // Forwards the providers positionally, recents before settings, matching the constructor.
    return new SearchPresenterMembersInjector(
        ioSchedulerProvider,
        listServiceProvider,
        uiSchedulerProvider,
        recentsServiceProvider,
        settingsServiceProvider);
  }

  @Override
  public void injectMembers(QuickRecentsPresenter instance) {
    // Performs field injection only.
    injectFields(instance);
  }

  public void injectFields(QuickRecentsPresenter instance) {
    // Rejects null before resolving any provider, so no provider is queried for a failed call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scheduler = ioSchedulerProvider.get();
    instance.taggingListener = listServiceProvider.get();
    // Hands over the UI scheduler provider itself rather than a resolved scheduler.
    PresenterInjector.injectUiScheduler(instance, uiSchedulerProvider);
    instance.recentsService = recentsServiceProvider.get();
    instance.settingsService = settingsServiceProvider.get();
  }
}
