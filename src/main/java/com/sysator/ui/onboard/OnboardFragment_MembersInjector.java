package com.sysator.ui.onboard;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.settings.Settings;
import com.sysator.ui.common.fragments.PresenterInjector;

import dagger.MembersInjector;

import io.b.w;

import javax.inject.Provider;

import rx.i_2;

/**
 * Fills the injectable fields of an OnboardFragment from four providers; each provider is queried
 * once per injectMembers call, so a fragment gets whatever instance its provider hands out at that
 * moment.
 */
public final class OnboardFragment_MembersInjector implements MembersInjector<OnboardFragment> {
  private final Provider<w> scheduler;

  private final Provider<TaggingListener> locationService;

  private final Provider<i_2> sessionProvider;

  private final Provider<Settings> settingsProvider;

  public OnboardFragment_MembersInjector(
      Provider<w> scheduler,
      Provider<TaggingListener> locationService,
      Provider<i_2> sessionProvider,
      Provider<Settings> settingsProvider) {
    assert scheduler != null;
    this.scheduler = scheduler;
    assert locationService != null;
    this.locationService = locationService;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<OnboardFragment> create(
      Provider<w> scheduler,
      Provider<TaggingListener> locationService,
      Provider<i_2> sessionProvider,
      Provider<Settings> settingsProvider) {
    return new OnboardFragment_MembersInjector(
        scheduler, locationService, sessionProvider, settingsProvider);
  }

  @Override
  public void injectMembers(OnboardFragment instance) {
    // Injecting into null is rejected up front so no provider is queried for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scheduler = scheduler.get();
    instance.locationService = locationService.get();
    // The session provider itself is passed on, not a value from it, so PresenterInjector decides
    // when and whether to call get().
    PresenterInjector.inject(instance, sessionProvider);
    instance.settings = settingsProvider.get();
  }
}
