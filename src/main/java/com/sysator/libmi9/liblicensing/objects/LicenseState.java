package com.sysator.libmi9.liblicensing.objects;

import com.sysator.common.base.JniTarget;

import java.io.Serializable;

/**
 * The licence the native library holds for an offer: its kind and its period.
 */
public class LicenseState implements Serializable {

    /**
     * A trial runs for a limited period before the product must be bought.
     */
    public enum LicenseType {
        TRIAL,
        FULL
    }

    public final boolean expired;
    public final LicenseType type;
    /** The length of the licence period, in days. */
    public final long totalDays;
    /** The days of the period that have gone by. */
    public final long elapsedDays;
    public final long beginTimestamp;
    public final long endTimestamp;

    public LicenseState(boolean expired) {
        this(expired, LicenseType.FULL, 0, 0, 0, 0);
    }

    @JniTarget
    public LicenseState(boolean expired, LicenseType type, long totalDays, long elapsedDays, long beginTimestamp,
                        long endTimestamp) {
        this.expired = expired;
        this.type = type;
        this.totalDays = totalDays;
        this.elapsedDays = elapsedDays;
        this.beginTimestamp = beginTimestamp;
        this.endTimestamp = endTimestamp;
    }
}
