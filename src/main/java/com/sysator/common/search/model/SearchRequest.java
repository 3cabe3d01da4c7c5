package com.sysator.common.search.model;

import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What an online search asks for: the text, the position to search around, how many results (null
 * leaves it to the server), which kinds and, when set, which sources. A provider's own search may
 * also name its URL template with extra parameters, a radius and categories.
 */
public class SearchRequest {

    public final String query;
    public final CountryQuery location;
    /**
     * At most this many results; null for as many as the server gives.
     */
    public final Integer limit;
    public final Set<Place.PlaceType> types;
    public final Set<FavouriteSource> sources;
    public final String urlTemplate;
    public final Map<String, List<String>> extraParams;
    /**
     * In metres around the location.
     */
    public final Integer radius;
    public final String categories;

    private SearchRequest(SearchRequestBuilder builder) {
        this.query = builder.query;
        this.location = builder.location;
        this.limit = builder.limit;
        this.types = builder.types;
        this.sources = builder.sources;
        this.urlTemplate = builder.urlTemplate;
        this.extraParams = builder.extraParams;
        this.radius = null;
        this.categories = null;
    }

    public SearchRequest(String query, Set<Place.PlaceType> types, CountryQuery location, Integer limit) {
        this(query, types, location, limit, null);
    }

    private SearchRequest(String query, Set<Place.PlaceType> types, CountryQuery location, Integer limit, Set<FavouriteSource> sources) {
        this.query = query;
        this.location = location;
        this.limit = limit;
        this.types = types;
        this.sources = sources;
        this.urlTemplate = null;
        this.extraParams = null;
        this.radius = null;
        this.categories = null;
    }

    public static class SearchRequestBuilder {
        private String query;
        private CountryQuery location;
        private Integer limit;
        private Set<Place.PlaceType> types = EnumSet.allOf(Place.PlaceType.class);
        private Set<FavouriteSource> sources;
        private String urlTemplate;
        private Map<String, List<String>> extraParams;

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

        /**
         * A provider's own search address, with the values of its extra variables.
         */
        public SearchRequestBuilder setCustomUrl(String urlTemplate, Map<String, List<String>> extraParams) {
            this.urlTemplate = urlTemplate;
            this.extraParams = extraParams;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(this);
        }
    }
}
