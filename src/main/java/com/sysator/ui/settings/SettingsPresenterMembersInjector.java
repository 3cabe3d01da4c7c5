/*
 * Dagger members injector for SettingsPresenter. injectMembers reads four providers into the
 * presenter: scheduler, tagging listener and UI scheduler for the base presenter, and the locator
 * service. By the assignments, mapSettings feeds instance.locatorService.
 */
package com.sysator.ui.settings;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.locator.LocatorService;
import com.sysator.ui.common.fragments.PresenterInjector;

import dagger.MembersInjector;

public final class SettingsPresenterMembersInjector implements MembersInjector<SettingsPresenter> {
  private final Provider<Scheduler> scheduler;
  private final Provider<TaggingListener> settingsService;
  private final Provider<rx.Scheduler> eventBus;
  private final Provider<LocatorService> mapSettings;
  /**
   * The asserts only run with assertions enabled; without them a null provider fails later, on
   * get().
   */
  public SettingsPresenterMembersInjector(Provider<Scheduler> scheduler, Provider<TaggingListener> settingsService, Provider<rx.Scheduler> eventBus, Provider<LocatorService> mapSettings) {  
      assert scheduler != null;
    this.scheduler = scheduler;
      assert settingsService != null;
    this.settingsService = settingsService;
      assert eventBus != null;
    this.eventBus = eventBus;
      assert mapSettings != null;
    this.mapSettings = mapSettings;
  }

  public static MembersInjector<SettingsPresenter> create(Provider<Scheduler> scheduler, Provider<TaggingListener> settingsService, Provider<rx.Scheduler> eventBus, Provider<LocatorService> mapSettings) {  
      return new SettingsPresenterMembersInjector(scheduler, settingsService, eventBus, mapSettings);
  }

  @Override
  public void injectMembers(SettingsPresenter instance) {  
    // Fails at once on a null target, before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scheduler = scheduler.get();
    instance.taggingListener = settingsService.get();
    // The UI scheduler provider goes to PresenterInjector unresolved, and that helper reads it.
    PresenterInjector.injectUiScheduler(instance, eventBus);
    instance.locatorService = mapSettings.get();
  }
}
