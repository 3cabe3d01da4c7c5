package com.sysator.common.services.cor3.search.data_model;

import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.PlaceType;
import com.sysator.common.services.search2.SearchResult;

/**
 * A result of the map engine's search, as the app shows it: a place of the maps, named with the
 * place it lies in.
 */
public class Cor3SearchResult extends SearchResult {

    /**
     * The engine's kinds of place.
     */
    public enum Type {
        COUNTRY,
        STATE,
        AREA,
        SETTLEMENT,
        ZIP_CODE,
        ROAD,
        CROSSING,
        HOUSE_NUMBER,
        COORDINATE,
        POI,
        POI_CATEGORY,
        AMENITY
    }

    public final Type type;
    private Cor3SearchResult parent;
    private long value;

    public Cor3SearchResult(Type type, String id, String name, String parentName, String address, CountryQuery coordinate, Float distance) {
        super(FavouriteSource.COR3, id, parentName);
        this.type = type;
        this.title = name;
        this.address = address;
        this.coordinate = coordinate;
        this.distance = distance;
    }

    /**
     * Links the result to the place it lies in, which then names it.
     */
    public void setParent(Cor3SearchResult parent) {
        this.parent = parent;
        if (parent != null) {
            this.subtitle = parent.getTitle();
        }
    }

    public Cor3SearchResult getParent() {
        return parent;
    }

    /**
     * A value the engine computes for the result while the search runs, such as a count.
     */
    public void updateValue(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    @Override
    public PlaceType getType() {
        switch (type) {
            case COUNTRY:
                return PlaceType.COUNTRY;
            case STATE:
                return PlaceType.STATE;
            case AREA:
            case SETTLEMENT:
                return PlaceType.CITY;
            case ZIP_CODE:
                return PlaceType.POSTAL_CODE;
            case ROAD:
                return PlaceType.STREET;
            case CROSSING:
                return PlaceType.CROSSING;
            case HOUSE_NUMBER:
                return PlaceType.HOUSE_NUMBER;
            case COORDINATE:
                return PlaceType.COORDINATE;
            case POI:
            case AMENITY:
                return PlaceType.POI;
            default:
                return PlaceType.UNKNOWN;
        }
    }

    /**
     * POIs are places; everything else is an address.
     */
    @Override
    public SearchCategory getCategory() {
        return getType() == PlaceType.POI ? SearchCategory.PLACE : SearchCategory.ADDRESS;
    }
}
