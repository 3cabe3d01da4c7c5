/*
 * Fills an OnboardFragment's injected fields from four providers. The constructor, or the static
 * create factory, stores the providers, and injectMembers later reads them into a given fragment.
 * The io.reactivex scheduler, the tagging listener and the settings are fetched with get() and
 * assigned directly. The rx.Scheduler provider is handed on as a provider to
 * PresenterInjector.injectUiScheduler.
 */
package com.sysator.ui.onboard;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.settings.app.AppSettings;
import com.sysator.ui.common.fragments.PresenterInjector;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class OnboardFragment_MembersInjector implements MembersInjector<OnboardFragment> {
  private final Provider<Scheduler> scheduler;

  private final Provider<TaggingListener> locationService;

  private final Provider<rx.Scheduler> sessionProvider;

  private final Provider<AppSettings> settingsProvider;

  /**
   * Each assert runs only when JVM assertions are enabled; otherwise a null provider is stored as
   * given.
   */
  public OnboardFragment_MembersInjector(
      Provider<Scheduler> scheduler,
      Provider<TaggingListener> locationService,
      Provider<rx.Scheduler> sessionProvider,
      Provider<AppSettings> settingsProvider) {
    assert scheduler != null;
    this.scheduler = scheduler;
    assert locationService != null;
    this.locationService = locationService;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Builds the same injector as the constructor; callers can hold it as a
   * MembersInjector<OnboardFragment>.
   */
  public static MembersInjector<OnboardFragment> create(
      Provider<Scheduler> scheduler,
      Provider<TaggingListener> locationService,
      Provider<rx.Scheduler> sessionProvider,
      Provider<AppSettings> settingsProvider) {
    return new OnboardFragment_MembersInjector(
        scheduler, locationService, sessionProvider, settingsProvider);
  }

  @Override
  public void injectMembers(OnboardFragment instance) {
    // Rejects a null target before any provider is read, so no provider is called for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scheduler = scheduler.get();
    // The provider stored as locationService is the one that supplies the fragment's
    // taggingListener field.
    instance.taggingListener = locationService.get();
    // The provider itself is passed, not a value, so when it is read is up to PresenterInjector.
    PresenterInjector.injectUiScheduler(instance, sessionProvider);
    instance.settings = settingsProvider.get();
  }
}
