/*
 * Dagger members injector that fills the fields of an EniroSearchPresenter from ten providers. The
 * constructor and create only store the providers; nothing is resolved until injectMembers runs
 * and delegates to injectFields. injectFields calls get() on each provider once per injection, in
 * declaration order, and assigns each result to a presenter field. The UI scheduler is the
 * exception: its provider is handed to PresenterInjector instead of being assigned directly. Every
 * field it writes must be visible from this package for the assignments to compile.
 */
package com.sysator.ui.quick_search;

import com.sysator.common.search.context.SearchContextProvider;
import com.sysator.common.services.OfferSource;
import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.eniro.EniroService;
import com.sysator.common.services.search.SearchService;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.discovery.OnlineSearchService;
import com.sysator.config.ResourceHelper;
import com.sysator.ui.common.fragments.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EniroSearchPresenterMembersInjector implements MembersInjector<EniroSearchPresenter> {
  /**
   * The io.reactivex Scheduler is the RxJava 2 type, separate from the RxJava 1 rx.Scheduler used
   * for the UI scheduler below.
   */
  private final Provider<io.reactivex.Scheduler> ioSchedulerProvider;

  /**
   * Supplies the TaggingListener that injectFields writes to instance.taggingListener.
   */
  private final Provider<TaggingListener> listServiceProvider;

  private final Provider<rx.Scheduler> uiSchedulerProvider;

  /**
   * Supplies the ResourceHelper that loadResults uses to read the per-source result cap.
   */
  private final Provider<ResourceHelper> resourceProvider;

  private final Provider<SearchService> searchServiceProvider;

  private final Provider<OnlineSearchService> onlineSearchServiceProvider;

  private final Provider<SearchContextProvider> searchContextProvider;

  /**
   * Supplies an OfferSource, which injectFields stores in the positionService field.
   */
  private final Provider<OfferSource> positionServiceProvider;

  private final Provider<LocationService> locationServiceProvider;

  /**
   * Supplies the service behind the Eniro branch of loadResults.
   */
  private final Provider<EniroService> eniroServiceProvider;

  public EniroSearchPresenterMembersInjector(
      Provider<io.reactivex.Scheduler> ioSchedulerProvider,
      Provider<TaggingListener> listServiceProvider,
      Provider<rx.Scheduler> uiSchedulerProvider,
      Provider<ResourceHelper> resourceProvider,
      Provider<SearchService> searchServiceProvider,
      Provider<OnlineSearchService> onlineSearchServiceProvider,
      Provider<SearchContextProvider> searchContextProvider,
      Provider<OfferSource> positionServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<EniroService> eniroServiceProvider) {
    // Each assert fires only when the JVM runs with assertions enabled. Otherwise a null provider
    // is stored, and the failure shows later as a NullPointerException when injectFields calls its
    // get().
    assert ioSchedulerProvider != null;
    this.ioSchedulerProvider = ioSchedulerProvider;
    assert listServiceProvider != null;
    this.listServiceProvider = listServiceProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert resourceProvider != null;
    this.resourceProvider = resourceProvider;
    assert searchServiceProvider != null;
    this.searchServiceProvider = searchServiceProvider;
    assert onlineSearchServiceProvider != null;
    this.onlineSearchServiceProvider = onlineSearchServiceProvider;
    assert searchContextProvider != null;
    this.searchContextProvider = searchContextProvider;
    assert positionServiceProvider != null;
    this.positionServiceProvider = positionServiceProvider;
    assert locationServiceProvider != null;
    this.locationServiceProvider = locationServiceProvider;
    assert eniroServiceProvider != null;
    this.eniroServiceProvider = eniroServiceProvider;
  }

  /**
   * Static factory equal to calling the constructor; the arguments are forwarded in the same
   * positional order.
   */
  public static MembersInjector<EniroSearchPresenter> create(
      Provider<io.reactivex.Scheduler> ioSchedulerProvider,
      Provider<TaggingListener> listServiceProvider,
      Provider<rx.Scheduler> uiSchedulerProvider,
      Provider<ResourceHelper> resourceProvider,
      Provider<SearchService> searchServiceProvider,
      Provider<OnlineSearchService> onlineSearchServiceProvider,
      Provider<SearchContextProvider> searchContextProvider,
      Provider<OfferSource> positionServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<EniroService> eniroServiceProvider) {
    return new EniroSearchPresenterMembersInjector(
        ioSchedulerProvider,
        listServiceProvider,
        uiSchedulerProvider,
        resourceProvider,
        searchServiceProvider,
        onlineSearchServiceProvider,
        searchContextProvider,
        positionServiceProvider,
        locationServiceProvider,
        eniroServiceProvider);
  }

  @Override
  public void injectMembers(EniroSearchPresenter instance) {
    // Field injection is all this injector does; there is no constructor or method injection step.
    injectFields(instance);
  }

  public void injectFields(EniroSearchPresenter instance) {
    // Rejects a null instance before any provider is queried, so a failed call resolves nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() call happens on every injection, so injecting two presenters queries every
    // provider twice.
    instance.scheduler = ioSchedulerProvider.get();
    instance.taggingListener = listServiceProvider.get();
    // The UI scheduler provider is passed as a provider, not as a resolved value; what happens to
    // it is decided by PresenterInjector.
    PresenterInjector.injectUiScheduler(instance, uiSchedulerProvider);
    instance.resourceProvider = resourceProvider.get();
    instance.searchService = searchServiceProvider.get();
    instance.onlineSearchService = onlineSearchServiceProvider.get();
    instance.searchContextProvider = searchContextProvider.get();
    instance.positionService = positionServiceProvider.get();
    instance.locationService = locationServiceProvider.get();
    // This is the one field beyond the set that QuickSearchTextPresenterMembersInjector writes,
    // and loadResults needs it for the Eniro branch.
    instance.eniroService = eniroServiceProvider.get();
  }
}
