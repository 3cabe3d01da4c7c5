/*
 * Fills PeoplesListPresenter's injected fields from five providers. The constructor, or the static
 * create factory, stores them, and injectMembers reads them into a given presenter. The provider
 * stored as contextProvider supplies the scheduler field. The one stored as schedulerProvider
 * supplies taggingListener. The rx.Scheduler provider goes to PresenterInjector unread. The last
 * two fill contactsService and searchService, which the presenter declares itself.
 */
package com.sysator.ui.people;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.discovery.OnlineSearchService;
import com.sysator.ui.common.fragments.PresenterInjector;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;


public final class PeoplesListPresenter_MembersInjector
    implements MembersInjector<PeoplesListPresenter> {
  private final Provider<Scheduler> contextProvider;

  private final Provider<TaggingListener> schedulerProvider;

  private final Provider<rx.Scheduler> sessionProvider;

  private final Provider<FavouritesService> contactsServiceProvider;

  private final Provider<OnlineSearchService> searchServiceProvider;

  /**
   * Each assert runs only when JVM assertions are enabled; otherwise a null provider is stored as
   * given.
   */
  public PeoplesListPresenter_MembersInjector(
      Provider<Scheduler> contextProvider,
      Provider<TaggingListener> schedulerProvider,
      Provider<rx.Scheduler> sessionProvider,
      Provider<FavouritesService> contactsServiceProvider,
      Provider<OnlineSearchService> searchServiceProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert contactsServiceProvider != null;
    this.contactsServiceProvider = contactsServiceProvider;
    assert searchServiceProvider != null;
    this.searchServiceProvider = searchServiceProvider;
  }

  public static MembersInjector<PeoplesListPresenter> create(
      Provider<Scheduler> contextProvider,
      Provider<TaggingListener> schedulerProvider,
      Provider<rx.Scheduler> sessionProvider,
      Provider<FavouritesService> contactsServiceProvider,
      Provider<OnlineSearchService> searchServiceProvider) {
    return new PeoplesListPresenter_MembersInjector(
        contextProvider,
        schedulerProvider,
        sessionProvider,
        contactsServiceProvider,
        searchServiceProvider);
  }

  @Override
  public void injectMembers(PeoplesListPresenter instance) {
    // Rejects a null target before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scheduler = contextProvider.get();
    instance.taggingListener = schedulerProvider.get();
    // The provider is passed as is, so reading it is left to PresenterInjector.
    PresenterInjector.injectUiScheduler(instance, sessionProvider);
    // loadPeoples reads both services, so they must be set before the first query reaches the
    // presenter's task.
    instance.contactsService = contactsServiceProvider.get();
    instance.searchService = searchServiceProvider.get();
  }
}
