/*
 * Dagger members injector for ListResultsFragment that holds five providers and resolves them only
 * when injectMembers runs. injectFields first rejects a null instance. It then fills the scheduler
 * and tagging fields and passes the UI scheduler provider to PresenterInjector. Last, it sets the
 * favourites provider and the favourites service that loadResults reads.
 */
package com.sysator.ui.quick_search;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.favourites.FavouritePointProvider;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.ui.common.fragments.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListResultsFragmentMembersInjector implements MembersInjector<ListResultsFragment> {
  /**
   * RxJava 2 scheduler type, separate from the RxJava 1 rx.Scheduler below.
   */
  private final Provider<io.reactivex.Scheduler> ioSchedulerProvider;

  /**
   * Supplies the TaggingListener written to instance.taggingListener.
   */
  private final Provider<TaggingListener> listServiceProvider;

  private final Provider<rx.Scheduler> uiSchedulerProvider;

  /**
   * Supplies the FavouritePointProvider stored in the field named searchService; it serves both
   * the home/work and the favourites queries.
   */
  private final Provider<FavouritePointProvider> searchServiceProvider;

  /**
   * Supplies the FavouritesService stored in settingsService, whose getCurrent() value is passed
   * to each favourites query.
   */
  private final Provider<FavouritesService> settingsServiceProvider;

  public ListResultsFragmentMembersInjector(
      Provider<io.reactivex.Scheduler> ioSchedulerProvider,
      Provider<TaggingListener> listServiceProvider,
      Provider<rx.Scheduler> uiSchedulerProvider,
      Provider<FavouritePointProvider> searchServiceProvider,
      Provider<FavouritesService> settingsServiceProvider) {
    // Asserts only run with assertions enabled. Without them, a null provider surfaces as a
    // NullPointerException from its get() in injectFields.
    assert ioSchedulerProvider != null;
    this.ioSchedulerProvider = ioSchedulerProvider;
    assert listServiceProvider != null;
    this.listServiceProvider = listServiceProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert searchServiceProvider != null;
    this.searchServiceProvider = searchServiceProvider;
    assert settingsServiceProvider != null;
    this.settingsServiceProvider = settingsServiceProvider;
  }

  public static MembersInjector<ListResultsFragment> create(
      Provider<io.reactivex.Scheduler> ioSchedulerProvider,
      Provider<TaggingListener> listServiceProvider,
      Provider<rx.Scheduler> uiSchedulerProvider,
      Provider<FavouritePointProvider> searchServiceProvider,
      Provider<FavouritesService> settingsServiceProvider) {
    // Arguments are forwarded positionally in the constructor's order.
    return new ListResultsFragmentMembersInjector(
        ioSchedulerProvider,
        listServiceProvider,
        uiSchedulerProvider,
        searchServiceProvider,
        settingsServiceProvider);
  }

  @Override
  public void injectMembers(ListResultsFragment instance) {
    // Only field injection is performed.
    injectFields(instance);
  }

  /**
   * Both services must be set before loadResults first runs, since it dereferences them directly.
   */
  public void injectFields(ListResultsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scheduler = ioSchedulerProvider.get();
    instance.taggingListener = listServiceProvider.get();
    // The UI scheduler provider itself is handed over rather than a resolved scheduler.
    PresenterInjector.injectUiScheduler(instance, uiSchedulerProvider);
    instance.searchService = searchServiceProvider.get();
    instance.settingsService = settingsServiceProvider.get();
  }
}
