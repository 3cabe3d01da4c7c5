/*
 * Dagger members injector for RecentsPresenter that stores five providers. In injectFields it
 * resolves each provider once and writes the presenter's scheduler, tagging listener, UI
 * scheduler, favourites service and recents service. The constructor and create take the
 * FavouritesService provider before the RecentsService provider, and callers must pass them in
 * that order.
 */
package com.sysator.ui.quick_search;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.recents.RecentsService;
import com.sysator.ui.common.fragments.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecentsPresenterMembersInjector implements MembersInjector<RecentsPresenter> {
  /**
   * RxJava 2 scheduler, separate from the RxJava 1 uiSchedulerProvider type.
   */
  private final Provider<io.reactivex.Scheduler> ioSchedulerProvider;

  private final Provider<TaggingListener> listServiceProvider;

  private final Provider<rx.Scheduler> uiSchedulerProvider;

  /**
   * Supplies the RecentsService that loadRecents queries.
   */
  private final Provider<RecentsService> recentsServiceProvider;

  /**
   * Supplies the FavouritesService stored in dataService.
   */
  private final Provider<FavouritesService> dataServiceProvider;

  public RecentsPresenterMembersInjector(
      Provider<io.reactivex.Scheduler> ioSchedulerProvider,
      Provider<TaggingListener> listServiceProvider,
      Provider<rx.Scheduler> uiSchedulerProvider,
      Provider<FavouritesService> dataServiceProvider,
      Provider<RecentsService> recentsServiceProvider) {
    // Each assert runs only with assertions enabled; a null provider otherwise fails later at its
    // get() call.
    assert ioSchedulerProvider != null;
    this.ioSchedulerProvider = ioSchedulerProvider;
    assert listServiceProvider != null;
    this.listServiceProvider = listServiceProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
    assert recentsServiceProvider != null;
    this.recentsServiceProvider = recentsServiceProvider;

  }

  public static MembersInjector<RecentsPresenter> create(
      Provider<io.reactivex.Scheduler> ioSchedulerProvider,
      Provider<TaggingListener> listServiceProvider,
      Provider<rx.Scheduler> uiSchedulerProvider,
      Provider<FavouritesService> dataServiceProvider,
      Provider<RecentsService> recentsServiceProvider) {
    // Forwards the providers in the constructor's order, favourites before recents.
    return new RecentsPresenterMembersInjector(
        ioSchedulerProvider,
        listServiceProvider,
        uiSchedulerProvider,
        dataServiceProvider,
        recentsServiceProvider);
  }

  @Override
  public void injectMembers(RecentsPresenter instance) {
    // Field injection only.
    injectFields(instance);
  }

  public void injectFields(RecentsPresenter instance) {
    // Checked before any provider is resolved, so a null instance resolves nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scheduler = ioSchedulerProvider.get();
    instance.taggingListener = listServiceProvider.get();
    PresenterInjector.injectUiScheduler(instance, uiSchedulerProvider);
    // dataService supplies the getCurrent() value passed into every recents load.
    instance.dataService = dataServiceProvider.get();
    instance.recentsService = recentsServiceProvider.get();
  }

}
