package com.sysator.common.services.location;

import com.sysator.utils.rx.ObservableFactory;

import io.reactivex.Flowable;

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
        public final CountryQuery position;

        public Entry(CountryQuery position) {
            this.position = position;
        }

        @Override
        public String toString() {
            return position == null ? "my location" : position.format();
        }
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

    public CountryQuery current() {
        return getCurrent();
    }

    /**
     * The entry that a route starting now starts from, once it is known.
     */
    public Flowable<Entry> observeEntry() {
        return observeCurrent().map(Entry::new);
    }

    /**
     * The device's position, once it is known.
     */
    public Flowable<Location> observeLocation() {
        return observeCurrent().map(position -> new Location(position.latitude, position.longitude));
    }

    private Flowable<CountryQuery> observeCurrent() {
        return ObservableFactory.toFlowable(locationService.observeLocation().filter(position -> position != null).take(1));
    }
}
