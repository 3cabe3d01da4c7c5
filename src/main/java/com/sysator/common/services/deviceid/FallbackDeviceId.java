package com.sysator.common.services.deviceid;

import e.f.b.r;
import e.f.b.t;
import e.j.h;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Same lazy pattern as LazyDeviceId, backed by FallbackDeviceIdLoader; the hardware id is always
 * null.
 */
public final class FallbackDeviceId implements DeviceIdProvider {
    static final h[] delegatedProperties = {
        (h)t.a(new r(t.a(FallbackDeviceId.class), "lazyId", "getLazyId()Ljava/lang/String;"))
    };

    @Override
    public @NotNull String getId() {
        String currentId = this.readLazyId();
        if (currentId == null) {
            // getId is declared non-null, so a null from the loader becomes an exception.
            throw new RuntimeException("Unable to read id");
        } else {
            return currentId;
        }
    }

    private final String readLazyId() {
        e.d_2 lazyId = this.lazyId;
        h property = delegatedProperties[0];
        return (String) lazyId.a();
    }

    @Override
    @Nullable
    public String getHardwareId() {
        return null;
    }
    /**
     * This field is initialised when the object is constructed, so it is ready before any call to
     * getId.
     */
    private final e.d_2 lazyId = e.e_2.a((e.f.a.a_2) FallbackDeviceIdLoader.INSTANCE);
}
