/*
 * Dagger members injector that fills the fields of StoreUpdatesFragment. The constructor, or the
 * static create factory, stores five providers. injectMembers then asks each provider for a value
 * when a fragment instance is injected. The main thread provider is the exception: it is handed on
 * as a provider to PresenterInjector rather than being resolved here.
 */
package com.sysator.ui.store;

import com.sysator.common.services.OfferSource;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.ui.common.fragments.PresenterInjector;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;


public final class StoreUpdatesFragment_MembersInjector
    implements MembersInjector<StoreUpdatesFragment> {
  private final Provider<Scheduler> ioScheduler;

  private final Provider<TaggingListener> apiProvider;

  private final Provider<rx.Scheduler> mainThread;

  private final Provider<OfferSource> updateServiceProvider;

  private final Provider<CatalogService> purchaseServiceProvider;

  public StoreUpdatesFragment_MembersInjector(
      Provider<Scheduler> ioScheduler,
      Provider<TaggingListener> apiProvider,
      Provider<rx.Scheduler> mainThread,
      Provider<OfferSource> updateServiceProvider,
      Provider<CatalogService> purchaseServiceProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is accepted
    // here and fails later, when injectMembers calls get() on it.
    assert ioScheduler != null;
    this.ioScheduler = ioScheduler;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert mainThread != null;
    this.mainThread = mainThread;
    assert updateServiceProvider != null;
    this.updateServiceProvider = updateServiceProvider;
    assert purchaseServiceProvider != null;
    this.purchaseServiceProvider = purchaseServiceProvider;
  }

  public static MembersInjector<StoreUpdatesFragment> create(
      Provider<Scheduler> ioScheduler,
      Provider<TaggingListener> apiProvider,
      Provider<rx.Scheduler> mainThread,
      Provider<OfferSource> updateServiceProvider,
      Provider<CatalogService> purchaseServiceProvider) {
    return new StoreUpdatesFragment_MembersInjector(
        ioScheduler, apiProvider, mainThread, updateServiceProvider, purchaseServiceProvider);
  }

  @Override
  public void injectMembers(StoreUpdatesFragment instance) {
    // Injection into null is rejected up front, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scheduler = ioScheduler.get();
    instance.taggingListener = apiProvider.get();
    // The provider itself is passed, so PresenterInjector decides when get() is called.
    PresenterInjector.injectUiScheduler(instance, mainThread);
    instance.updateService = updateServiceProvider.get();
    // The CatalogService provider fills the field named billing.
    instance.billing = purchaseServiceProvider.get();
  }
}
