package com.sysator.common.services.engine.routing.status;

import com.sysator.common.services.search2.CountryQuery;

/**
 * Whether the device's receiver is still searching for a position fix for the guidance, and the
 * last position it had.
 */
public class GpsState {

    private final boolean active;
    private final CountryQuery location;

    public GpsState(boolean active, CountryQuery location) {
        this.active = active;
        this.location = location;
    }

    /**
     * True while the receiver searches for a fix: before the first one, or with location off.
     */
    public Boolean isActive() {
        return active;
    }

    /**
     * The last known position, or null before the first one.
     */
    public CountryQuery getLocation() {
        return location;
    }
}
