package com.sysator.ui.common.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sysator.app.Application;

import nucleus.factory.ReflectionPresenterFactory;
import nucleus.view.PresenterLifecycleDelegate;

/**
 * A screen driven by a presenter. The presenter is made from the class's @RequiresPresenter or
 * from a PresenterFactory, gets its services from the app, survives recreation of the screen and
 * holds the screen as its view while the screen's view exists.
 */
public abstract class PresenterFragment<P extends Presenter> extends BaseFragment {

    private static final String PRESENTER_STATE = "presenter_state";

    private final PresenterLifecycleDelegate<P> presenterDelegate =
            new PresenterLifecycleDelegate<>(injected(ReflectionPresenterFactory.<P>fromViewClass(getClass())));

    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @SuppressWarnings("unchecked")
    public void setPresenterFactory(final PresenterFactory factory) {
        presenterDelegate.setPresenterFactory(injected(() -> (P) factory.createPresenter()));
    }

    /**
     * The same, for a factory given as a lambda or a method reference.
     */
    public void setPresenterFactory(nucleus.factory.PresenterFactory<P> factory) {
        presenterDelegate.setPresenterFactory(injected(factory));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenterDelegate.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE, presenterDelegate.onSaveInstanceState());
    }

    @Override
    public void onDestroyView() {
        presenterDelegate.onDropView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenterDelegate.onDestroy(!getActivity().isChangingConfigurations());
    }

    private nucleus.factory.PresenterFactory<P> injected(final nucleus.factory.PresenterFactory<P> factory) {
        if (factory == null) {
            return null;
        }
        return () -> {
            final P presenter = factory.createPresenter();
            Application.getInstance().getAppComponent().inject(presenter);
            return presenter;
        };
    }
}
