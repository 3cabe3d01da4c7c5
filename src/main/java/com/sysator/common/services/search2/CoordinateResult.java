/*
 * Wraps a bare coordinate as a search result of unknown type and unset category, using the
 * coordinate's text as its id.
 */
package com.sysator.common.services.search2;

import android.text.TextUtils;

public class CoordinateResult extends SearchResult {
    public CoordinateResult(CountryQuery coordinate) {
        this(coordinate, coordinate.toString(), null);
    }

    public CoordinateResult(CountryQuery coordinate, String address, String title) {
        // An address that is null or empty falls back to the coordinate's text as the subtitle.
        super(FavouriteSource.UNKNOWN, coordinate.toString(), TextUtils.isEmpty(address) ? coordinate.toString() : address);
        this.title = title;
        this.displayName = title;
        this.preferredCoordinate = coordinate;
        this.coordinate = coordinate;
    }

    @Override
    public PlaceType getType() {
        return PlaceType.UNKNOWN;
    }

    @Override
    public SearchCategory getCategory() {
        return SearchCategory.NOT_SET;
    }
}
