package com.sysator.common.services.deviceid;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import kotlin.jvm.functions.Function0;

/**
 * Derives an id from the device's build properties, which needs no permission; devices of the
 * same model and build share it.
 */
final class FallbackDeviceIdLoader implements Function0<String> {

    static final FallbackDeviceIdLoader INSTANCE = new FallbackDeviceIdLoader();

    private FallbackDeviceIdLoader() {
    }

    @Override
    public String invoke() {
        final String build = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(build.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
