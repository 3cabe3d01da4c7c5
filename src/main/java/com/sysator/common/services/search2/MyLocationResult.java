/*
 * Marks a search result as the user's own location, optionally pinned to a coordinate, with
 * unknown type and unset category.
 */
package com.sysator.common.services.search2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MyLocationResult extends SearchResult {
    public MyLocationResult(@Nullable final CountryQuery coordinate) {
        // The id embeds the coordinate's text, so the no-argument form gets the id
        // "myLocation-null" and all such instances compare equal.
        super(FavouriteSource.UNKNOWN, "myLocation" + '-' + coordinate, null);
        this.preferredCoordinate = coordinate;
        this.coordinate = coordinate;
    }

    public MyLocationResult() {
        this(null);
    }

    @Override
    public boolean isMyLocation() {
        return true;
    }

    @NotNull
    @Override
    public PlaceType getType() {
        return PlaceType.UNKNOWN;
    }

    @NotNull
    @Override
    public SearchCategory getCategory() {
        return SearchCategory.NOT_SET;
    }
}
