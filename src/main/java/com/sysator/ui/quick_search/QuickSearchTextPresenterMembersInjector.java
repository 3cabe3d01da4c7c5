/*
 * Dagger members injector for the base QuickSearchTextPresenter that fills nine fields from
 * providers stored at construction. Nothing is resolved until injectMembers forwards to
 * injectFields. injectFields rejects null, then calls each provider's get() once and assigns the
 * result, except the UI scheduler, which goes through PresenterInjector. The fields it writes are
 * the same set EniroSearchPresenterMembersInjector writes, minus eniroService.
 */
package com.sysator.ui.quick_search;

import com.sysator.common.search.context.SearchContextProvider;
import com.sysator.common.services.OfferSource;
import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.search.SearchService;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.discovery.OnlineSearchService;
import com.sysator.config.ResourceHelper;
import com.sysator.ui.common.fragments.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickSearchTextPresenterMembersInjector implements MembersInjector<QuickSearchTextPresenter> {
  /**
   * RxJava 2 scheduler, distinct from the RxJava 1 uiSchedulerProvider type.
   */
  private final Provider<io.reactivex.Scheduler> ioSchedulerProvider;

  private final Provider<TaggingListener> listServiceProvider;

  private final Provider<rx.Scheduler> uiSchedulerProvider;

  /**
   * Supplies the ResourceHelper that subclasses such as EniroSearchPresenter use to read the
   * per-source result cap.
   */
  private final Provider<ResourceHelper> resourceProvider;

  /**
   * Supplies the SearchService that EniroSearchPresenter uses for local address and category
   * searches.
   */
  private final Provider<SearchService> searchServiceProvider;

  /**
   * Supplies the OnlineSearchService behind the online place search branch.
   */
  private final Provider<OnlineSearchService> onlineSearchServiceProvider;

  private final Provider<SearchContextProvider> searchContextProvider;

  /**
   * Supplies an OfferSource that injectFields stores in positionService.
   */
  private final Provider<OfferSource> positionServiceProvider;

  private final Provider<LocationService> locationServiceProvider;

  public QuickSearchTextPresenterMembersInjector(
      Provider<io.reactivex.Scheduler> ioSchedulerProvider,
      Provider<TaggingListener> listServiceProvider,
      Provider<rx.Scheduler> uiSchedulerProvider,
      Provider<ResourceHelper> resourceProvider,
      Provider<SearchService> searchServiceProvider,
      Provider<OnlineSearchService> onlineSearchServiceProvider,
      Provider<SearchContextProvider> searchContextProvider,
      Provider<OfferSource> positionServiceProvider,
      Provider<LocationService> locationServiceProvider) {
    // Each assert runs only with assertions enabled; otherwise a null provider is kept until
    // injectFields calls get() on it.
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
  }

  public static MembersInjector<QuickSearchTextPresenter> create(
      Provider<io.reactivex.Scheduler> ioSchedulerProvider,
      Provider<TaggingListener> listServiceProvider,
      Provider<rx.Scheduler> uiSchedulerProvider,
      Provider<ResourceHelper> resourceProvider,
      Provider<SearchService> searchServiceProvider,
      Provider<OnlineSearchService> onlineSearchServiceProvider,
      Provider<SearchContextProvider> searchContextProvider,
      Provider<OfferSource> positionServiceProvider,
      Provider<LocationService> locationServiceProvider) {
    // Forwards every provider in the constructor's positional order.
    return new QuickSearchTextPresenterMembersInjector(
        ioSchedulerProvider,
        listServiceProvider,
        uiSchedulerProvider,
        resourceProvider,
        searchServiceProvider,
        onlineSearchServiceProvider,
        searchContextProvider,
        positionServiceProvider,
        locationServiceProvider);
  }

  @Override
  public void injectMembers(QuickSearchTextPresenter instance) {
    // Only field injection is performed for this type.
    injectFields(instance);
  }

  public void injectFields(QuickSearchTextPresenter instance) {
    // The check runs before any provider is touched, so a null argument leaves every provider
    // unresolved.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every provider is queried again on each injection; whether the same object comes back
    // depends on the provider.
    instance.scheduler = ioSchedulerProvider.get();
    instance.taggingListener = listServiceProvider.get();
    // The UI scheduler goes through PresenterInjector as a provider, not as a resolved scheduler.
    PresenterInjector.injectUiScheduler(instance, uiSchedulerProvider);
    instance.resourceProvider = resourceProvider.get();
    instance.searchService = searchServiceProvider.get();
    instance.onlineSearchService = onlineSearchServiceProvider.get();
    instance.searchContextProvider = searchContextProvider.get();
    instance.positionService = positionServiceProvider.get();
    instance.locationService = locationServiceProvider.get();
  }
}
