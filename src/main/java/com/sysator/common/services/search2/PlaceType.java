/*
 * Lists the kinds of place a search result can be, each with a lowercase string value. It maps
 * both that value and a one-character map-object code back to a constant, with UNKNOWN as the
 * fallback.
 */
package com.sysator.common.services.search2;

import android.text.TextUtils;

import com.sysator.core.engine.search.model.MapObjectType;

public enum PlaceType {
    UNKNOWN("unknown"),
    STREET("street"),
    CROSSING("crossing"),
    HOUSE_NUMBER("house_number"),
    CITY("city"),
    POI("poi"),
    COUNTRY("country"),
    POSTAL_CODE("postal_code"),
    COORDINATE("coordinate"),
    STATE("state"),
    FOURSQUARE("foursquare"),
    YELP("yelp"),
    ENIRO_PLACE("eniro_place"),
    GOOGLE("google"),
    ONLINE("online"),
    CONTACT("contact"),
    ONLINE_GAS_STATION("online_gas_station");

    public final String value;

    PlaceType(String value) {
        this.value = value;
    }

    public static PlaceType fromValue(String value) {
        for (PlaceType entry : PlaceType.values()) {
            // Exact, case-sensitive match; a null or unmatched value falls through to UNKNOWN.
            if (entry.value.equals(value)) {
                return entry;
            }
        }
        return PlaceType.UNKNOWN;
    }

    public static PlaceType fromMapCode(String code) {
        // A null or empty code has no first character to read.
        if (TextUtils.isEmpty(code)) {
            return PlaceType.UNKNOWN;
        }

        // Only the first character of the code is read; the rest is ignored.
        MapObjectType type = MapObjectType.fromCode(code.charAt(0));
        if (type == null) {
            return PlaceType.UNKNOWN;
        }

        // Several map-object kinds share one place kind: AREA and SETTLEMENT become CITY, EDGE and
        // STREET become STREET, and any kind not listed yields UNKNOWN.
        switch (type) {
            case COORDINATE:
                return PlaceType.COORDINATE;
            case POI:
                return PlaceType.POI;
            case STATE:
                return PlaceType.STATE;
            case COUNTRY:
                return PlaceType.COUNTRY;
            case AREA:
            case SETTLEMENT:
                return PlaceType.CITY;
            case EDGE:
            case STREET:
                return PlaceType.STREET;
            case HOUSE_NUMBER:
                return PlaceType.HOUSE_NUMBER;
            case POSTAL_CODE:
                return PlaceType.POSTAL_CODE;
            case CROSSING:
                return PlaceType.CROSSING;
            default:
                return PlaceType.UNKNOWN;
        }
    }
}
