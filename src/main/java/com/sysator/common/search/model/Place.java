package com.sysator.common.search.model;

import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.SearchResult;

/**
 * A result of an online search: a place, or a user, who comes with an address but no coordinate
 * until the address is resolved.
 */
public class Place extends SearchResult {

    public enum PlaceType {
        PLACE,
        USER
    }

    private final PlaceType placeType;

    public Place(FavouriteSource source, String id, CountryQuery location, Float distance, PlaceType placeType, String title, String address) {
        super(source, id, address);
        this.placeType = placeType;
        this.coordinate = location;
        this.distance = distance;
        this.title = title;
        this.address = address;
        // A user's address is what finds the user on the map.
        this.displayName = placeType == PlaceType.USER ? address : title;
    }

    protected Place(Place other) {
        super(other);
        this.placeType = other.placeType;
        this.displayName = other.displayName;
    }

    public PlaceType getPlaceType() {
        return placeType;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public com.sysator.common.services.search2.PlaceType getType() {
        return placeType == PlaceType.USER ? com.sysator.common.services.search2.PlaceType.CONTACT : com.sysator.common.services.search2.PlaceType.ONLINE;
    }

    @Override
    public SearchCategory getCategory() {
        return placeType == PlaceType.USER ? SearchCategory.PEOPLE : SearchCategory.ONLINE_PLACE;
    }

    @Override
    public SearchResult withCoordinate(CountryQuery coordinate) {
        final Place copy = new Place(this);
        copy.coordinate = coordinate;
        copy.preferredCoordinate = coordinate;
        return copy;
    }
}
