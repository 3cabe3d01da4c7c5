package com.sysator.libmi9.liblicensing.objects;

import com.sysator.common.base.JniTarget;

import java.io.Serializable;

/**
 * The licence the native library holds for an offer.
 */
public class LicenseState implements Serializable {

    public final boolean expired;

    @JniTarget
    public LicenseState(boolean expired) {
        this.expired = expired;
    }
}
