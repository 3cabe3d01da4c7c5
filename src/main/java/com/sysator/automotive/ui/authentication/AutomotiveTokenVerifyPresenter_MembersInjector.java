/*
 * Fills the injected fields of an AutomotiveTokenVerifyPresenter from six Dagger providers. The
 * constructor, or the create factory, only stores the providers. injectMembers or injectFields
 * then calls get on each provider and assigns the result, so field values are taken at injection
 * time and not at construction. It sets scheduler and dataService as well as the four services the
 * presenter uses.
 */
package com.sysator.automotive.ui.authentication;

import com.sysator.common.services.ConnectivityService;
import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.licensing.LicenseService;
import com.sysator.common.services.startup.StartupFlowController;
import com.sysator.settings.PersistentSettings;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class AutomotiveTokenVerifyPresenter_MembersInjector implements MembersInjector {

    private final Provider<LicenseService> appLicensing;
    private final Provider<ConnectivityService> connectivityService;
    private final Provider<TaggingListener> dataService;
    private final Provider<PersistentSettings> persistentSettings;
    private final Provider<Scheduler> scheduler;
    private final Provider<StartupFlowController> startupFlowController;

    public AutomotiveTokenVerifyPresenter_MembersInjector(Provider<Scheduler> scheduler, Provider<TaggingListener> dataService, Provider<LicenseService> appLicensing, Provider<StartupFlowController> startupFlowController, Provider<ConnectivityService> connectivityService, Provider<PersistentSettings> persistentSettings) {
        super();

        // These asserts run only when JVM assertions are enabled. Otherwise a null provider is
        // stored here and fails later with a NullPointerException when injection calls get on it.
        assert scheduler != null;
        this.scheduler = scheduler;
        assert dataService != null;
        this.dataService = dataService;
        assert appLicensing != null;
        this.appLicensing = appLicensing;
        assert startupFlowController != null;
        this.startupFlowController = startupFlowController;
        assert connectivityService != null;
        this.connectivityService = connectivityService;
        assert persistentSettings != null;
        this.persistentSettings = persistentSettings;
    }

    @Override
    public void injectMembers(Object instance) {
        // The unchecked cast throws ClassCastException for any instance that is not an
        // AutomotiveTokenVerifyPresenter.
        this.injectFields(((AutomotiveTokenVerifyPresenter)instance));
    }

    public void injectFields(AutomotiveTokenVerifyPresenter instance) {
        // A null instance is rejected before any provider is queried, so no get call runs for it.
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        else {
            instance.scheduler = this.scheduler.get();
            instance.dataService = this.dataService.get();
            instance.appLicensing = this.appLicensing.get();
            instance.startupFlowController = this.startupFlowController.get();
            instance.connectivityService = this.connectivityService.get();
            instance.persistentSettings = this.persistentSettings.get();
        }
    }

    /**
     * Takes its arguments in the same order as the constructor: scheduler, dataService,
     * appLicensing, startupFlowController, connectivityService, persistentSettings.
     */
    public static MembersInjector<AutomotiveTokenVerifyPresenter> create(Provider<Scheduler> scheduler, Provider<TaggingListener> dataService, Provider<LicenseService> appLicensing, Provider<StartupFlowController> startupFlowController, Provider<ConnectivityService> connectivityService, Provider<PersistentSettings> persistentSettings) {
        return new AutomotiveTokenVerifyPresenter_MembersInjector(scheduler, dataService, appLicensing, startupFlowController, connectivityService, persistentSettings);
    }
}
