package com.sysator.common.services.startup;

import io.reactivex.Flowable;

/**
 * The app's boot as the screens see it.
 */
public interface StartupService {

    /**
     * Starts the boot; later calls do nothing.
     */
    void start();

    /**
     * Emits true once boot has finished and false each time it ends in an error.
     */
    Flowable<Boolean> observeReady();
}
