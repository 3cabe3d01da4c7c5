/*
 * Computes the great-circle distance between two points given in degrees, using the haversine
 * formula on a sphere of fixed radius.
 */
package com.sysator.utils.geo;

import com.sysator.common.services.search2.CountryQuery;

/**
 * Distances on the earth's surface.
 */
public final class DistanceUtil {

    /**
     * Mean earth radius in metres, so the result comes out in metres.
     */
    private static final double EARTH_RADIUS = 6371000.0;

    private DistanceUtil() {
    }

    /**
     * The great-circle distance between the points, in metres.
     */
    public static float distance(CountryQuery from, CountryQuery to) {
        final double dLat = Math.toRadians(to.latitude - from.latitude);
        final double dLon = Math.toRadians(to.longitude - from.longitude);
        final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(from.latitude)) * Math.cos(Math.toRadians(to.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Example: two points one degree of latitude apart give about 111195 metres.
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.sqrt(a)));
    }
}
