package com.sysator.common.services.location;

import android.app.Activity;

import com.sysator.common.services.search2.CountryQuery;

import rx.Observable;
import rx.Single;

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
     * Whether the location services are on and a position is known.
     */
    default boolean isAvailable() {
        return isGpsEnabled() && getLastLocation() != null;
    }

    /**
     * Whether the device has a satellite positioning provider at all.
     */
    boolean hasGpsProvider();

    /**
     * Emits whether the device's location services are on, now and on each change.
     */
    Observable<Boolean> observeLocationEnabled();

    /**
     * Emits whether a position is known, now and on each change.
     */
    Observable<Boolean> observeLocationObtained();

    /**
     * Emits the speed over ground in metres a second: 0 until the first fix, then that of each
     * fix.
     */
    Observable<Float> observeSpeed();

    /**
     * Asks the location providers for a position again, for when the permission was granted or a
     * provider turned on since. The user is first asked for the location permission, through the
     * activity given or else the one in front, if the app lacks it.
     */
    void requestLocation(Activity activity);

    /**
     * The ISO code of the country the point lies in, such as "PT"; fails where none is known.
     */
    Single<String> getCountryCode(CountryQuery point);
}
