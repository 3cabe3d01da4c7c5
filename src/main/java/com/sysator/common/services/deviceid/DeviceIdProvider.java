/*
 * Contract for a required install id and an optional hardware-based id.
 */
package com.sysator.common.services.deviceid;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DeviceIdProvider {
    @NotNull String getId();

    @Nullable String getHardwareId();
}
