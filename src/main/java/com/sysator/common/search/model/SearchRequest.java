package com.sysator.common.search.model;

import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;

import java.util.EnumSet;
import java.util.Set;

/**
 * What an online search asks for: the text, the position to search around, how many results (null
 * leaves it to the server), which kinds and, when set, which sources.
 */
public class SearchRequest {

    public final String query;
    public final CountryQuery location;
    public final Integer limit;
    public final Set<Place.PlaceType> types;
    public final Set<FavouriteSource> sources;

    private SearchRequest(SearchRequestBuilder builder) {
        this.query = builder.query;
        this.location = builder.location;
        this.limit = builder.limit;
        this.types = builder.types;
        this.sources = builder.sources;
    }

    public static class SearchRequestBuilder {
        private String query;
        private CountryQuery location;
        private Integer limit;
        private Set<Place.PlaceType> types = EnumSet.allOf(Place.PlaceType.class);
        private Set<FavouriteSource> sources;

        public SearchRequestBuilder setQuery(String query) {
            this.query = query;
            return this;
        }

        public SearchRequestBuilder setLocation(CountryQuery location) {
            this.location = location;
            return this;
        }

        public SearchRequestBuilder setMaxResults(Integer limit) {
            this.limit = limit;
            return this;
        }

        public SearchRequestBuilder setPlaceTypes(Set<Place.PlaceType> types) {
            this.types = types;
            return this;
        }

        public SearchRequestBuilder setSources(Set<FavouriteSource> sources) {
            this.sources = sources;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(this);
        }
    }
}
