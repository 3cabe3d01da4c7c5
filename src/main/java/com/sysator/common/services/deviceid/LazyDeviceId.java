/*
 * Provides an id computed on first use by LazyDeviceIdLoader and cached by a synchronized Kotlin
 * lazy; it never reports a hardware id.
 */
package com.sysator.common.services.deviceid;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LazyDeviceId implements DeviceIdProvider {

    static final KProperty[] delegatedProperties = {
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LazyDeviceId.class), "lazyId", "getLazyId()Ljava/lang/String;"))
    };
    private final kotlin.Lazy lazyId = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) LazyDeviceIdLoader.INSTANCE);

    @Override
    @NotNull
    public String getId() {
        String currentId = readLazyId();
        if (currentId == null) {
            // The loader's null result is cached like any other value, so once it fails, each call
            // to getId throws the same way.
            throw new RuntimeException("Unable to read id, check permissions");
        }
        return currentId;
    }

    private final String readLazyId() {
        kotlin.Lazy lazyId = this.lazyId;
        KProperty property = delegatedProperties[0];
        // getValue runs the loader on the first call only and returns the stored value afterwards.
        return (String) lazyId.getValue();
    }

    @Override
    @Nullable
    public String getHardwareId() {
        return null;
    }
}
