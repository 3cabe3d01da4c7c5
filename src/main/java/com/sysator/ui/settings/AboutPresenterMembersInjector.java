/*
 * Dagger members injector for AboutPresenter. It holds one Provider per injected field, and
 * injectMembers reads each provider and writes the value into the presenter. The first three
 * providers fill the base presenter's scheduler, tagging listener and UI scheduler. The other six
 * fill the @Inject fields declared on AboutPresenter. Fields are matched by the assignments in
 * injectMembers, not by name; e.g. settingsService feeds taggingListener.
 */
package com.sysator.ui.settings;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.deviceid.DeviceIdProvider;
import com.sysator.common.services.map.FontProvider;
import com.sysator.common.services.engine.moca.MocaService;
import com.sysator.common.services.licensing.LicenseService;
import com.sysator.common.services.locale.BundleStorage;
import com.sysator.config.ResourceHelper;
import com.sysator.ui.common.fragments.PresenterInjector;

import dagger.MembersInjector;

public final class AboutPresenterMembersInjector implements MembersInjector<AboutPresenter> {
  /**
   * Providers are stored rather than values, so get() runs only when injectMembers is called, not
   * when the injector is built.
   */
  private final Provider<Scheduler> scheduler;
  private final Provider<TaggingListener> settingsService;
  private final Provider<rx.Scheduler> eventBus;
  private final Provider<LicenseService> licensedFileService;
  private final Provider<BundleStorage> localeHelper;
  private final Provider<FontProvider> deviceInfoService;
  private final Provider<DeviceIdProvider> sdkInfoService;
  private final Provider<ResourceHelper> resourceService;
  private final Provider<MocaService> mocaService;
  /**
   * The asserts only run when the VM has assertions enabled; otherwise a null provider is stored
   * and fails later, on get() inside injectMembers.
   */
  public AboutPresenterMembersInjector(Provider<Scheduler> scheduler, Provider<TaggingListener> settingsService, Provider<rx.Scheduler> eventBus, Provider<LicenseService> licensedFileService, Provider<BundleStorage> localeHelper, Provider<FontProvider> deviceInfoService, Provider<DeviceIdProvider> sdkInfoService, Provider<ResourceHelper> resourceService, Provider<MocaService> mocaService) {  
      assert scheduler != null;
    this.scheduler = scheduler;
      assert settingsService != null;
    this.settingsService = settingsService;
      assert eventBus != null;
    this.eventBus = eventBus;
      assert licensedFileService != null;
    this.licensedFileService = licensedFileService;
      assert localeHelper != null;
    this.localeHelper = localeHelper;
      assert deviceInfoService != null;
    this.deviceInfoService = deviceInfoService;
      assert sdkInfoService != null;
    this.sdkInfoService = sdkInfoService;
      assert resourceService != null;
    this.resourceService = resourceService;
      assert mocaService != null;
    this.mocaService = mocaService;
  }

  /**
   * Static factory that takes the arguments in the same order as the constructor.
   */
  public static MembersInjector<AboutPresenter> create(Provider<Scheduler> scheduler, Provider<TaggingListener> settingsService, Provider<rx.Scheduler> eventBus, Provider<LicenseService> licensedFileService, Provider<BundleStorage> localeHelper, Provider<FontProvider> deviceInfoService, Provider<DeviceIdProvider> sdkInfoService, Provider<ResourceHelper> resourceService, Provider<MocaService> mocaService) {  
      return new AboutPresenterMembersInjector(scheduler, settingsService, eventBus, licensedFileService, localeHelper, deviceInfoService, sdkInfoService, resourceService, mocaService);
  }

  @Override
  public void injectMembers(AboutPresenter instance) {  
    // Fails at once on a null target, before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scheduler = scheduler.get();
    instance.taggingListener = settingsService.get();
    // The provider itself, not a resolved value, is passed to PresenterInjector, so that helper
    // decides how to read it.
    PresenterInjector.injectUiScheduler(instance, eventBus);
    // The remaining six writes do not depend on one another; each is one provider read and one
    // field assignment.
    instance.licensedFileService = licensedFileService.get();
    instance.localeHelper = localeHelper.get();
    instance.deviceInfoService = deviceInfoService.get();
    instance.sdkInfoService = sdkInfoService.get();
    instance.resourceService = resourceService.get();
    instance.mocaService = mocaService.get();
  }
}
