package com.sysator.common.services.deviceid;

import e.f.b.r;
import e.f.b.t;
import e.j.h;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads its id once through a lazy loader; it has no hardware id.
 */
public final class LazyDeviceId implements DeviceIdProvider {

    static final h[] delegatedProperties = {
        (h) t.a(new r(t.a(LazyDeviceId.class), "lazyId", "getLazyId()Ljava/lang/String;"))
    };
    private final e.d_2 lazyId = e.e_2.a((e.f.a.a_2) LazyDeviceIdLoader.INSTANCE);

    @Override
    @NotNull
    public String getId() {
        String currentId = readLazyId();
        if (currentId == null) {
            // getId must never return null, so a missing id fails loudly here instead.
            throw new RuntimeException("Unable to read id, check permissions");
        }
        return currentId;
    }

    private final String readLazyId() {
        e.d_2 lazyId = this.lazyId;
        h property = delegatedProperties[0];
        // The lazy holder runs LazyDeviceIdLoader on the first read only and returns the cached
        // value afterwards.
        return (String) lazyId.a();
    }

    @Override
    @Nullable
    public String getHardwareId() {
        return null;
    }
}
