package com.sysator.ui.navigation.presenters;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.lanes.LaneSource;
import com.sysator.ui.common.fragments.PresenterInjector;

import io.b.w;

import javax.inject.Provider;

import dagger.MembersInjector;
import rx.i_2;

/**
 * Fills LaneGuidancePresenter: the base presenter's fields first, then the lane source.
 */
public final class LaneGuidancePresenterMembersInjector implements MembersInjector<LaneGuidancePresenter> {
  private final Provider<w> supertypeInjector;

  private final Provider<TaggingListener> settingsProvider;

  private final Provider<i_2> rxSchedulerProvider;

  private final Provider<LaneSource> laneServiceProvider;

  public LaneGuidancePresenterMembersInjector(Provider<w> supertypeInjector,
      Provider<TaggingListener> settingsProvider, Provider<i_2> rxSchedulerProvider,
      Provider<LaneSource> laneServiceProvider) {
    // These null checks run only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert rxSchedulerProvider != null;
    this.rxSchedulerProvider = rxSchedulerProvider;
    assert laneServiceProvider != null;
    this.laneServiceProvider = laneServiceProvider;
  }

  @Override
  public void injectMembers(LaneGuidancePresenter instance) {
    // Injecting into null throws at once instead of failing partway through.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scheduler = supertypeInjector.get();
    instance.settings = settingsProvider.get();
    // The scheduler provider is passed on so PresenterInjector can set the rx scheduler itself.
    PresenterInjector.inject(instance, rxSchedulerProvider);
    instance.laneService = laneServiceProvider.get();
  }

  /**
   * Static factory that keeps the constructor's parameter order.
   */
  public static MembersInjector<LaneGuidancePresenter> create(
      Provider<w> supertypeInjector,
      Provider<TaggingListener> settingsProvider,
      Provider<i_2> rxSchedulerProvider,
      Provider<LaneSource> laneServiceProvider) {
    return new LaneGuidancePresenterMembersInjector(
        supertypeInjector, settingsProvider, rxSchedulerProvider, laneServiceProvider);
  }
}
