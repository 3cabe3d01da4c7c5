package com.sysator.common.services.deviceid;

import android.annotation.SuppressLint;
import android.os.Build;

import kotlin.jvm.functions.Function0;

/**
 * Reads the device's serial number, which needs the phone-state permission from Android 8 on;
 * null when it is unknown or not allowed.
 */
final class LazyDeviceIdLoader implements Function0<String> {

    static final LazyDeviceIdLoader INSTANCE = new LazyDeviceIdLoader();

    private LazyDeviceIdLoader() {
    }

    @Override
    @SuppressLint({"HardwareIds", "MissingPermission"})
    @SuppressWarnings("deprecation")
    public String invoke() {
        try {
            final String serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            return Build.UNKNOWN.equals(serial) ? null : serial;
        } catch (SecurityException e) {
            return null;
        }
    }
}
