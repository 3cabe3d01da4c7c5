package com.sysator.common.services.startup;

import io.reactivex.Flowable;
import rx.Single;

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

    /**
     * How the boot that was started ended, once it has.
     */
    Single<StartResult> getStartResult();

    class StartResult {
        public final boolean success;

        public StartResult(boolean success) {
            this.success = success;
        }
    }
}
