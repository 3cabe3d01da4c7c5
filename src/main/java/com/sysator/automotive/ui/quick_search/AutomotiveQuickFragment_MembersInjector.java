/*
 * Fills the injected fields of an AutomotiveQuickFragment from five javax.inject providers. The
 * constructor, or the create factory, only stores the providers. injectMembers pulls a value from
 * each provider at the time it runs, so an instance must exist before injection. That instance
 * gets its two schedulers, a TaggingListener, a RecordRepository and a FavouritesService.
 */
package com.sysator.automotive.ui.quick_search;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.records.RecordRepository;
import com.sysator.ui.common.fragments.PresenterInjector;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;


public final class AutomotiveQuickFragment_MembersInjector implements MembersInjector<AutomotiveQuickFragment> {
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<TaggingListener> settingsProvider;
  /**
   * This is an RxJava 1 scheduler, kept apart from the RxJava 2 scheduler in schedulerProvider. It
   * is handed to PresenterInjector rather than resolved here.
   */
  private final Provider<rx.Scheduler> mainSchedulerProvider;
  private final Provider<RecordRepository> recordRepositoryProvider;
  private final Provider<FavouritesService> userSettingsProvider;

  /**
   * The asserts only run when assertions are enabled. With them off, a null provider is stored and
   * only fails later, inside injectMembers, with a NullPointerException.
   */
  public AutomotiveQuickFragment_MembersInjector(Provider<Scheduler> schedulerProvider, Provider<TaggingListener> settingsProvider, Provider<rx.Scheduler> mainSchedulerProvider, Provider<RecordRepository> recordRepositoryProvider, Provider<FavouritesService> userSettingsProvider) {  
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert mainSchedulerProvider != null;
    this.mainSchedulerProvider = mainSchedulerProvider;
    assert recordRepositoryProvider != null;
    this.recordRepositoryProvider = recordRepositoryProvider;
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static MembersInjector<AutomotiveQuickFragment> create(Provider<Scheduler> schedulerProvider, Provider<TaggingListener> settingsProvider, Provider<rx.Scheduler> mainSchedulerProvider, Provider<RecordRepository> recordRepositoryProvider, Provider<FavouritesService> userSettingsProvider) {
    return new AutomotiveQuickFragment_MembersInjector(schedulerProvider, settingsProvider, mainSchedulerProvider, recordRepositoryProvider, userSettingsProvider);
  }

  @Override
  public void injectMembers(AutomotiveQuickFragment instance) {
    // Rejects null up front, so the failure names the cause instead of surfacing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so a provider without a scope can give each instance its
    // own object.
    instance.scheduler = this.schedulerProvider.get();
    instance.taggingListener = this.settingsProvider.get();

    // Passes the provider itself, not a value, so PresenterInjector decides when to call get.
    PresenterInjector.injectUiScheduler(instance, mainSchedulerProvider);
    instance.recordRepository = this.recordRepositoryProvider.get();
    instance.userSettings = this.userSettingsProvider.get();
  }
}
