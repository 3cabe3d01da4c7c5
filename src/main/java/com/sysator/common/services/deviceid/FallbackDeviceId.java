/*
 * Provides an id computed once by FallbackDeviceIdLoader through a Kotlin lazy, and never reports
 * a hardware id.
 */
package com.sysator.common.services.deviceid;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FallbackDeviceId implements DeviceIdProvider {
    static final KProperty[] delegatedProperties = {
        (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FallbackDeviceId.class), "lazyId", "getLazyId()Ljava/lang/String;"))
    };

    @Override
    public @NotNull String getId() {
        String currentId = this.readLazyId();
        if (currentId == null) {
            // The lazy keeps a null loader result like any other value, so every later call throws
            // again rather than retrying.
            throw new RuntimeException("Unable to read id");
        } else {
            return currentId;
        }
    }

    private final String readLazyId() {
        kotlin.Lazy lazyId = this.lazyId;
        KProperty property = delegatedProperties[0];
        return (String) lazyId.getValue();
    }

    @Override
    @Nullable
    public String getHardwareId() {
        return null;
    }
    /**
     * LazyKt.lazy with only an initializer is synchronized, so concurrent first calls run the
     * loader once.
     */
    private final kotlin.Lazy lazyId = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) FallbackDeviceIdLoader.INSTANCE);
}
