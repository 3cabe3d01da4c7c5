/*
 * Maps the Void result of the license synchronization to VerifyState.OK and ignores the value
 * itself. The stateless INSTANCE is shared by every caller.
 */
package com.sysator.automotive.ui.authentication;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

final class OkStateMapper<T, R> implements Func1 {
    public static final OkStateMapper INSTANCE;

    static {
        INSTANCE = new OkStateMapper();
    }

    OkStateMapper() {
        super();
    }

    @NotNull
    public final AutomotiveTokenVerifyPresenter.VerifyState mapToOk(Void it) {
        return AutomotiveTokenVerifyPresenter.VerifyState.OK;
    }

    @Override
    public Object call(Object value) {
        return this.mapToOk(((Void)value));
    }
}
