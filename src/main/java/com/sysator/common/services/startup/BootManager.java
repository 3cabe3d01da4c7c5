package com.sysator.common.services.startup;

import com.sysator.common.services.licensing.LicenseService;
import com.sysator.common.services.map.FontProvider;
import com.sysator.utils.rx.ObservableFactory;

import java.io.IOException;
import java.util.concurrent.Future;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the boot once per process: restores the stored licence, starts the map fonts, then
 * activates and syncs the device with the backend and asks it for the licence. The local part
 * runs once; after a connection error only the backend part is retried.
 */
public class BootManager implements StartupService {

    private final LicenseService licenseService;
    private final FontProvider fontProvider;
    private final String dataPath;
    private final BehaviorProcessor<Boolean> ready = BehaviorProcessor.create();

    private boolean started;
    private boolean localStarted;
    private volatile Throwable error;

    public BootManager(LicenseService licenseService, FontProvider fontProvider, String dataPath) {
        this.licenseService = licenseService;
        this.fontProvider = fontProvider;
        this.dataPath = dataPath;
    }

    @Override
    public synchronized void start() {
        if (!started) {
            started = true;
            boot();
        }
    }

    /**
     * Runs the backend part again after a failed boot.
     */
    public void retry() {
        if (isInErrorState()) {
            error = null;
            boot();
        }
    }

    public boolean isInErrorState() {
        return error != null;
    }

    /**
     * True when the last boot failed because the backend did not answer, which a retry may mend;
     * any other failure is fatal.
     */
    public boolean isConnectionError() {
        for (Throwable cause = error; cause != null; cause = cause.getCause()) {
            if (cause instanceof IOException) {
                return true;
            }
        }
        return false;
    }

    public String getErrorMessage() {
        final Throwable cause = error;
        return cause == null ? null : String.valueOf(cause.getMessage());
    }

    @Override
    public Flowable<Boolean> observeReady() {
        return ready;
    }

    @Override
    public rx.Single<StartResult> getStartResult() {
        return ObservableFactory.from(ready.firstOrError().map(StartResult::new));
    }

    private void boot() {
        Completable.fromAction(this::runBoot)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> ready.onNext(true), this::onBootFailed);
    }

    private void runBoot() throws Exception {
        if (!localStarted) {
            // The stored licence is restored once the licensing library has started, which
            // hasFeature does; so init is subscribed to first and waited for after.
            final Future<Void> restored = licenseService.init().toObservable().toBlocking().toFuture();
            licenseService.hasFeature(dataPath);
            restored.get();
            // The device data sent on sync waits for the fonts that this starts.
            fontProvider.start();
            localStarted = true;
        }
        licenseService.synchronize().toBlocking().value();
    }

    private void onBootFailed(Throwable e) {
        error = e;
        ready.onNext(false);
    }
}
