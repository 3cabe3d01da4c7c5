package com.sysator.common.services.location;

/**
 * A position of the device, as the analytics report it with a route.
 */
public class Location {

    public final double latitude;
    public final double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%.5f, %.5f", latitude, longitude);
    }
}
