package com.sysator.common.services.location;

import com.sysator.common.services.search2.CountryQuery;

/**
 * The position that lists of favourites and recent searches measure their distances from: the
 * device's last known position.
 */
public class FavouritesService {

    /**
     * A favourite a route starts from, as the analytics report it.
     */
    public static class Entry {
    }

    private final LocationService locationService;

    public FavouritesService(LocationService locationService) {
        this.locationService = locationService;
    }

    /**
     * The device's position, or null while it is not known.
     */
    public CountryQuery getCurrent() {
        return locationService.getLastLocation();
    }
}
