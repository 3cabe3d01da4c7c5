package com.sysator.common.services.data_model;

import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.PlaceType;
import com.sysator.common.services.search2.SearchResult;

/**
 * Results that stand for another result with something changed.
 */
public final class SearchResultWrappers {

    private SearchResultWrappers() {
    }

    /**
     * A result placed at a given coordinate, such as the point a reverse geocoding asked about,
     * rather than where the result itself lies.
     */
    public static class WithCoordinate extends SearchResult {

        private final SearchResult result;

        public WithCoordinate(SearchResult result, CountryQuery coordinate) {
            super(result);
            this.result = result;
            this.coordinate = coordinate;
            this.preferredCoordinate = coordinate;
        }

        @Override
        public PlaceType getType() {
            return result.getType();
        }

        @Override
        public SearchCategory getCategory() {
            return result.getCategory();
        }
    }
}
