package com.sysator.ui.common.fragments;

/**
 * Makes a screen's presenter when it needs arguments that no annotation can give.
 */
public abstract class PresenterFactory {

    protected abstract Presenter createPresenter();
}
