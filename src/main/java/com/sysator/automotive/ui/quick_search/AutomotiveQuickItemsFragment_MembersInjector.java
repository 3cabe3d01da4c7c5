/*
 * Sets the injected fields of an AutomotiveQuickItemsFragment presenter from five providers. These
 * cover two schedulers, the TaggingListener, the FavouritePointProvider behind itemRepository and
 * the FavouritesService behind userSettings. Build it with create or the constructor, then call
 * injectMembers for each instance. Values are fetched from the providers during that call, not
 * when the injector is built.
 */
package com.sysator.automotive.ui.quick_search;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.favourites.FavouritePointProvider;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.ui.common.fragments.PresenterInjector;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;


public final class AutomotiveQuickItemsFragment_MembersInjector implements MembersInjector<AutomotiveQuickItemsFragment> {
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<TaggingListener> settingsProvider;
  /**
   * This RxJava 1 scheduler provider is kept separate from the RxJava 2 one above. It is only ever
   * passed on, never resolved, by this class.
   */
  private final Provider<rx.Scheduler> mainSchedulerProvider;
  private final Provider<FavouritePointProvider> itemRepositoryProvider;
  private final Provider<FavouritesService> userSettingsProvider;

  /**
   * Null checks here depend on assertions being enabled. Without them, a null provider only fails
   * when injectMembers calls get on it.
   */
  public AutomotiveQuickItemsFragment_MembersInjector(Provider<Scheduler> schedulerProvider, Provider<TaggingListener> settingsProvider, Provider<rx.Scheduler> mainSchedulerProvider, Provider<FavouritePointProvider> itemRepositoryProvider, Provider<FavouritesService> userSettingsProvider) {  
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert mainSchedulerProvider != null;
    this.mainSchedulerProvider = mainSchedulerProvider;
    assert itemRepositoryProvider != null;
    this.itemRepositoryProvider = itemRepositoryProvider;
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static MembersInjector<AutomotiveQuickItemsFragment> create(Provider<Scheduler> schedulerProvider, Provider<TaggingListener> settingsProvider, Provider<rx.Scheduler> mainSchedulerProvider, Provider<FavouritePointProvider> itemRepositoryProvider, Provider<FavouritesService> userSettingsProvider) {
    return new AutomotiveQuickItemsFragment_MembersInjector(schedulerProvider, settingsProvider, mainSchedulerProvider, itemRepositoryProvider, userSettingsProvider);
  }

  @Override
  public void injectMembers(AutomotiveQuickItemsFragment instance) {
    // A null target fails fast with a clear message, before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scheduler = this.schedulerProvider.get();
    instance.taggingListener = this.settingsProvider.get();

    // The whole provider goes to PresenterInjector, which sets the UI scheduler, so this class
    // never calls get on it.
    PresenterInjector.injectUiScheduler(instance, mainSchedulerProvider);
    // restoreState's pipeline calls both itemRepository and userSettings, so this injection has to
    // run before it.
    instance.itemRepository = this.itemRepositoryProvider.get();
    instance.userSettings = this.userSettingsProvider.get();
  }
}
