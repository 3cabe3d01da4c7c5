package com.sysator.common.services.search2;

import com.sysator.cor3.geo.Cor3Coordinate;

import java.io.Serializable;
import java.util.Locale;

/**
 * A point on the map in degrees: the app's coordinate value, also the position a search is made
 * around.
 */
public class CountryQuery implements Serializable {

    public final double latitude;
    public final double longitude;

    public CountryQuery(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The same point as the engine takes it.
     */
    public Cor3Coordinate toCor3() {
        return new Cor3Coordinate((float) latitude, (float) longitude);
    }

    /**
     * The coordinate as shown to the user, such as "38.71000, -9.13660".
     */
    public String format() {
        return String.format(Locale.US, "%.5f, %.5f", latitude, longitude);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CountryQuery)) {
            return false;
        }
        final CountryQuery that = (CountryQuery) other;
        return Double.compare(latitude, that.latitude) == 0 && Double.compare(longitude, that.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(latitude).hashCode() + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
