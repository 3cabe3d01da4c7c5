/*
 * Adapts the presenter's state stream to its view: given a view and a VerifyState, it calls
 * showState. The single INSTANCE is the one AutomotiveTokenVerifyPresenter passes to
 * subscribeToView.
 */
package com.sysator.automotive.ui.authentication;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class StateDispatcher extends Lambda implements Function2 {
    public static final StateDispatcher INSTANCE;

    static {
        INSTANCE = new StateDispatcher();
    }

    StateDispatcher() {
        // The 2 is the arity of the lambda, matching the two arguments of invoke.
        super(2);
    }

    @Override
    public Object invoke(Object view, Object state) {
        this.invoke(((AutomotiveTokenVerifyPresenter.TokenVerifyView)view), ((AutomotiveTokenVerifyPresenter.VerifyState)state));
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull AutomotiveTokenVerifyPresenter.TokenVerifyView receiver$0, AutomotiveTokenVerifyPresenter.VerifyState state) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        Intrinsics.checkExpressionValueIsNotNull(state, "state");
        receiver$0.showState(state);
    }
}
