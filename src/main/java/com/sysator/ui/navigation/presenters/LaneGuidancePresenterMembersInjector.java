/*
 * Dagger members injector for LaneGuidancePresenter, built like the better-route injector but with
 * four providers. injectMembers sets the scheduler and tagging listener, passes the rx scheduler
 * provider to PresenterInjector, and sets laneService. onCreate needs laneService before it
 * subscribes to observeLanes.
 */
package com.sysator.ui.navigation.presenters;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.lanes.LaneSource;
import com.sysator.ui.common.fragments.PresenterInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class LaneGuidancePresenterMembersInjector implements MembersInjector<LaneGuidancePresenter> {
  /**
   * Supplies the io.reactivex Scheduler written to the presenter's scheduler field.
   */
  private final Provider<Scheduler> supertypeInjector;

  /**
   * Supplies the TaggingListener written to taggingListener.
   */
  private final Provider<TaggingListener> settingsProvider;

  private final Provider<rx.Scheduler> rxSchedulerProvider;

  private final Provider<LaneSource> laneServiceProvider;

  public LaneGuidancePresenterMembersInjector(Provider<Scheduler> supertypeInjector,
      Provider<TaggingListener> settingsProvider, Provider<rx.Scheduler> rxSchedulerProvider,
      Provider<LaneSource> laneServiceProvider) {
    // Checked only when Java assertions are enabled.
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
    // Rejects a null target before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scheduler = supertypeInjector.get();
    instance.taggingListener = settingsProvider.get();
    PresenterInjector.injectUiScheduler(instance, rxSchedulerProvider);
    instance.laneService = laneServiceProvider.get();
  }

  /**
   * Static factory taking the same providers in constructor order.
   */
  public static MembersInjector<LaneGuidancePresenter> create(
      Provider<Scheduler> supertypeInjector,
      Provider<TaggingListener> settingsProvider,
      Provider<rx.Scheduler> rxSchedulerProvider,
      Provider<LaneSource> laneServiceProvider) {
    return new LaneGuidancePresenterMembersInjector(
        supertypeInjector, settingsProvider, rxSchedulerProvider, laneServiceProvider);
  }
}
