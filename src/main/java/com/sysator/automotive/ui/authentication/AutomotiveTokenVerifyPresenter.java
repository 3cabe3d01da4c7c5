/*
 * When created, runs one license synchronization and turns its outcome into a single VerifyState
 * for the TokenVerifyView. Success maps to OK through OkStateMapper. Any error clears the stored
 * license session and maps to ERROR or NO_NET depending on current connectivity, so the stream
 * emits a state instead of failing. StateDispatcher delivers the state to the view's showState,
 * and proceed continues the startup flow once the user accepts success.
 */
package com.sysator.automotive.ui.authentication;

import android.os.Bundle;

import com.sysator.common.services.ConnectivityService;
import com.sysator.common.services.licensing.LicenseService;
import com.sysator.common.services.startup.StartupFlowController;
import com.sysator.settings.PersistentSettings;
import com.sysator.ui.common.fragments.Presenter;
import com.sysator.utils.rx.ObservableFactory;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Single;

public final class AutomotiveTokenVerifyPresenter extends Presenter<AutomotiveTokenVerifyPresenter.TokenVerifyView> {

    @Inject
    @NotNull
    public StartupFlowController startupFlowController;
    @Inject
    @NotNull
    public LicenseService appLicensing;
    @Inject
    @NotNull
    public ConnectivityService connectivityService;
    @Inject
    @NotNull
    public PersistentSettings persistentSettings;

    /**
     * Used by the error handler. Throws an uninitialized-property error if injection has not
     * filled the field yet.
     */
    @NotNull
    public final ConnectivityService getConnectivityService() {
        if(this.connectivityService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("connectivityService");
        }

        return this.connectivityService;
    }

    @NotNull
    public final PersistentSettings getPersistentSettings() {
        if(this.persistentSettings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("persistentSettings");
        }

        return this.persistentSettings;
    }

    @Override
    protected void onCreate(@Nullable Bundle args) {
        super.onCreate(args);
        LicenseService licensing = this.appLicensing;
        if(licensing == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appLicensing");
        }

        // synchronize gives an RxJava 1 Single whose value is mapped to OK.
        // ObservableFactory.toSingle turns it into an RxJava 2 type so that onErrorReturn and
        // toFlowable can be applied.
        Single sessionUpdate = licensing.synchronize().map(OkStateMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(sessionUpdate, "appLicensing.updateSessi\u2026              .map { OK }");
        Flowable states = ObservableFactory.toSingle(sessionUpdate).onErrorReturn(new Function() {
            @Override
            public Object apply(Object error) {
                return this.mapError((Throwable) error);
            }

            @NotNull
            public final VerifyState mapError(@NotNull Throwable it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // The session is cleared before the state is chosen, so a failed check leaves no
                // stored session behind. For example, a failure while connected yields ERROR, and
                // a failure while offline yields NO_NET.
                AutomotiveTokenVerifyPresenter.this.getPersistentSettings().getLicenseSettings().getSession().clear();
                return AutomotiveTokenVerifyPresenter.this.getConnectivityService().isConnected() ? VerifyState.ERROR : VerifyState.NO_NET;
            }
        }).toFlowable();
        Intrinsics.checkExpressionValueIsNotNull(states, "appLicensing.updateSessi\u2026            .toFlowable()");
        // The stream passes through bindToLifecycle and is subscribed with StateDispatcher, which
        // calls showState on the view with each state.
        this.subscribeToView(this.bindToLifecycle(states), StateDispatcher.INSTANCE);
    }

    public final void proceed() {
        if(this.startupFlowController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("startupFlowController");
        }

        this.startupFlowController.continueFlow();
    }

    public interface TokenVerifyView {
        void showState(@NotNull VerifyState state);
    }

    public enum VerifyState {
        OK,
        NO_NET,
        ERROR
    }

}
