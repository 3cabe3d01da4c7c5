package com.sysator.common.search.model;

import com.sysator.common.services.search2.CountryQuery;

import java.util.EnumSet;
import java.util.Set;

/**
 * What an online search asks for: the text, the position to search around, how many results and
 * which kinds.
 */
public class SearchRequest {

    public final String query;
    public final CountryQuery location;
    public final int limit;
    public final Set<Place.PlaceType> types;

    private SearchRequest(SearchRequestBuilder builder) {
        this.query = builder.query;
        this.location = builder.location;
        this.limit = builder.limit;
        this.types = builder.types;
    }

    public static class SearchRequestBuilder {
        private String query;
        private CountryQuery location;
        private int limit;
        private Set<Place.PlaceType> types = EnumSet.allOf(Place.PlaceType.class);

        public SearchRequestBuilder setQuery(String query) {
            this.query = query;
            return this;
        }

        public SearchRequestBuilder setLocation(CountryQuery location) {
            this.location = location;
            return this;
        }

        public SearchRequestBuilder setMaxResults(int limit) {
            this.limit = limit;
            return this;
        }

        public SearchRequestBuilder setPlaceTypes(Set<Place.PlaceType> types) {
            this.types = types;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(this);
        }
    }
}
