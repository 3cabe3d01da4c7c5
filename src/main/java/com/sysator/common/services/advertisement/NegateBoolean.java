/*
 * A Kotlin function object that flips a Boolean, shared as one instance for mapping the
 * ads-removal stream. A null argument fails when it is unboxed.
 */
package com.sysator.common.services.advertisement;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NegateBoolean extends Lambda implements Function1 {
    public static final NegateBoolean INSTANCE = new NegateBoolean();

    @Override
    public Object invoke(Object ready) {
        return negate((Boolean) ready);
    }

    public final boolean negate(Boolean ready) {
        return !ready;
    }

    NegateBoolean() {
        super(1);
    }

}
