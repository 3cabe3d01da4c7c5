package com.sysator.common.services.location;

import com.sysator.common.services.search2.CountryQuery;

import rx.Observable;

/**
 * The device's position and the state of its location providers.
 */
public interface LocationService {

    /**
     * The last known position, or null while there is none.
     */
    CountryQuery getLastLocation();

    /**
     * Emits the last known position, if any, then each new one.
     */
    Observable<CountryQuery> observeLocation();

    boolean isGpsEnabled();

    /**
     * Emits whether the device's location services are on, now and on each change.
     */
    Observable<Boolean> observeLocationEnabled();

    /**
     * Emits whether a position is known, now and on each change.
     */
    Observable<Boolean> observeLocationObtained();
}
