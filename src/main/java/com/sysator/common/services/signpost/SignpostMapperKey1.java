/*
 * Kotlin Function1 singleton that turns a RoadSign.SignpostInfo into its row as an int sort key.
 */
package com.sysator.common.services.signpost;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import com.sysator.navigation.lanes.RoadSign;

final class SignpostMapperKey1 extends Lambda implements Function1 {
    public static final SignpostMapperKey1 INSTANCE = new SignpostMapperKey1();

    @Override
    public Object invoke(Object o) {
        // The cast throws ClassCastException if anything but a SignpostInfo is passed.
        return key((RoadSign.SignpostInfo) o);
    }

    public final int key(@NotNull RoadSign.SignpostInfo it) {
        return it.getRow();
    }

    SignpostMapperKey1() {
        super(1);
    }

}
