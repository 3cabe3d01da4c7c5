package com.sysator.ui.common.places;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.search2.PlaceType;

/**
 * The list icons of each kind of place.
 */
final class PlaceTypeIcons {

    private PlaceTypeIcons() {
    }

    static int getListIcon(PlaceType kind) {
        switch (kind) {
            case STREET:
            case CROSSING:
            case HOUSE_NUMBER:
                return R.drawable.ic_street;
            case CITY:
            case STATE:
            case COUNTRY:
            case POSTAL_CODE:
                return R.drawable.ic_city;
            case CONTACT:
                return R.drawable.ic_person;
            case UNKNOWN:
            case COORDINATE:
                return R.drawable.ic_place;
            default:
                return R.drawable.ic_poi;
        }
    }

    static int getListIconAi(PlaceType kind) {
        return getListIcon(kind);
    }

    /**
     * The icon of a result whose category has none of its own.
     */
    static int getFallbackIcon(PlaceType kind) {
        return getListIcon(kind);
    }

    /**
     * Kind icons are drawn in the theme's icon colour.
     */
    static boolean isIconTinted(PlaceType kind) {
        return true;
    }
}
