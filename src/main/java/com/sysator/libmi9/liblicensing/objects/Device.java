package com.sysator.libmi9.liblicensing.objects;

import com.sysator.common.base.JniTarget;

/**
 * The device a licence was issued for, and the licence revision.
 */
public class Device {

    public final String deviceId;
    public final long revision;

    @JniTarget
    public Device(String deviceId, long revision) {
        this.deviceId = deviceId;
        this.revision = revision;
    }
}
