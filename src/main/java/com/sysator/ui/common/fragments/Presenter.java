package com.sysator.ui.common.fragments;

import nucleus.presenter.RxPresenter;

/**
 * Base of the app's presenters: a nucleus presenter that also follows its screen's start and
 * stop.
 */
public abstract class Presenter<V> extends RxPresenter<V> {

    /**
     * The screen became visible.
     */
    protected void onStart() {
    }

    /**
     * The screen is no longer visible.
     */
    protected void onStop() {
    }
}
