package com.sysator.ui.common.fragments;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Sets the base fields of a presenter for the generated members injectors.
 */
public final class PresenterInjector {

    private PresenterInjector() {
    }

    public static void injectUiScheduler(BasePresenter presenter, Provider<Scheduler> uiScheduler) {
        presenter.uiScheduler = uiScheduler.get();
    }

    /**
     * The car roadbook injector's name for injectUiScheduler.
     */
    public static void injectScheduler(BasePresenter presenter, Provider<Scheduler> uiScheduler) {
        injectUiScheduler(presenter, uiScheduler);
    }
}
