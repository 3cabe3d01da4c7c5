/*
 * Dagger members injector for LocatorsPreviewPresenter. It keeps one Provider per injected field,
 * and injectMembers reads each one into the presenter. The first three providers fill the base
 * presenter's scheduler, tagging listener and UI scheduler. The remaining five fill the
 * presenter's service fields.
 */
package com.sysator.ui.settings;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.engine.map.CameraModeService;
import com.sysator.common.services.engine.map.MapObject;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.locator.LocatorService;
import com.sysator.config.ResourceHelper;
import com.sysator.ui.common.fragments.PresenterInjector;

import dagger.MembersInjector;

public final class LocatorsPreviewPresenterMembersInjector implements MembersInjector<LocatorsPreviewPresenter> {
  private final Provider<Scheduler> scheduler;
  private final Provider<TaggingListener> locatorsService;
  private final Provider<rx.Scheduler> eventBus;
  /**
   * Field names here differ from their types and targets; only the assignments in injectMembers
   * count, e.g. locatorsRepository feeds instance.mapService and layerSettings feeds
   * instance.positionService.
   */
  private final Provider<MapObject> locatorsRepository;
  private final Provider<LocatorService> mapSettings;
  private final Provider<FavouritesService> layerSettings;
  private final Provider<CameraModeService> poiSettings;
  private final Provider<ResourceHelper> appSettings;
  /**
   * The asserts only run with assertions enabled; otherwise a null provider is kept and fails
   * later, on get() during injection.
   */
  public LocatorsPreviewPresenterMembersInjector(Provider<Scheduler> scheduler, Provider<TaggingListener> locatorsService, Provider<rx.Scheduler> eventBus, Provider<MapObject> locatorsRepository, Provider<LocatorService> mapSettings, Provider<FavouritesService> layerSettings, Provider<CameraModeService> poiSettings, Provider<ResourceHelper> appSettings) {  
      assert scheduler != null;
    this.scheduler = scheduler;
      assert locatorsService != null;
    this.locatorsService = locatorsService;
      assert eventBus != null;
    this.eventBus = eventBus;
      assert locatorsRepository != null;
    this.locatorsRepository = locatorsRepository;
      assert mapSettings != null;
    this.mapSettings = mapSettings;
      assert layerSettings != null;
    this.layerSettings = layerSettings;
      assert poiSettings != null;
    this.poiSettings = poiSettings;
      assert appSettings != null;
    this.appSettings = appSettings;
  }

  /**
   * Static factory with the same argument order as the constructor.
   */
  public static MembersInjector<LocatorsPreviewPresenter> create(Provider<Scheduler> scheduler, Provider<TaggingListener> locatorsService, Provider<rx.Scheduler> eventBus, Provider<MapObject> locatorsRepository, Provider<LocatorService> mapSettings, Provider<FavouritesService> layerSettings, Provider<CameraModeService> poiSettings, Provider<ResourceHelper> appSettings) {  
      return new LocatorsPreviewPresenterMembersInjector(scheduler, locatorsService, eventBus, locatorsRepository, mapSettings, layerSettings, poiSettings, appSettings);
  }

  @Override
  public void injectMembers(LocatorsPreviewPresenter instance) {  
    // Fails at once on a null target, before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scheduler = scheduler.get();
    instance.taggingListener = locatorsService.get();
    // The UI scheduler provider is handed to PresenterInjector unresolved, and that helper reads
    // it.
    PresenterInjector.injectUiScheduler(instance, eventBus);
    // Each of these lines makes one get() call and one field write; they do not depend on each
    // other.
    instance.mapService = locatorsRepository.get();
    instance.locatorService = mapSettings.get();
    instance.positionService = layerSettings.get();
    instance.cameraModeService = poiSettings.get();
    instance.resourceManager = appSettings.get();
  }
}
