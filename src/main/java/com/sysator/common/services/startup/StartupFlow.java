package com.sysator.common.services.startup;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The car app's start flow: the screen that ends the activation continues it, and the car's host,
 * which follows it, then shows the main screens.
 */
public class StartupFlow implements StartupFlowController {

    private final PublishSubject<Void> continued = PublishSubject.create();

    @Override
    public void continueFlow() {
        continued.onNext(null);
    }

    /**
     * Emits each time the flow goes on past the activation.
     */
    public Observable<Void> observeContinued() {
        return continued;
    }
}
