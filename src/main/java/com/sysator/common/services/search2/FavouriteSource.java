package com.sysator.common.services.search2;

/**
 * Where a result comes from: the map engine, an online provider, the device's contacts, or the
 * user's own favourites and history.
 */
public enum FavouriteSource {
    CONTACTS("contacts"),
    ANDROID_GEOCODER("android_geocoder"),
    FOURSQUARE("foursquare"),
    YELP("yelp"),
    BRANDING_API("branding_api"),
    COR3("cor3"),
    FAVORITES("favorites"),
    HISTORY("history"),
    UNKNOWN("unknown");

    /**
     * The name the source is stored under.
     */
    public final String value;

    FavouriteSource(String value) {
        this.value = value;
    }

    /**
     * The source of the name, in any case, such as "FOURSQUARE" in a configuration; an unknown
     * or null name gives UNKNOWN.
     */
    public static FavouriteSource fromString(String name) {
        for (FavouriteSource source : values()) {
            if (source.name().equalsIgnoreCase(name)) {
                return source;
            }
        }
        return UNKNOWN;
    }

    /**
     * An unknown or null value gives UNKNOWN.
     */
    public static FavouriteSource fromValue(String value) {
        for (FavouriteSource source : values()) {
            if (source.value.equals(value)) {
                return source;
            }
        }
        return UNKNOWN;
    }
}
