/*
 * Bundles the parameters of one search: query text, whether results are filtered, a score, a
 * result cap, a radius and whether favourites are included. The options are immutable. The Builder
 * collects the values and build snapshots them, and a Builder can be seeded from existing options
 * to derive a changed copy.
 */
package com.sysator.common.services.search2;

import com.sysator.common.services.places.ListIcon;

public class SearchOptions {
    public final String text;
    public final boolean isFiltered;
    public final Float score;
    public final Integer maxResults;
    public final int radius;
    public final boolean includeFavourites;

    private SearchOptions(final String text, final Float s, final boolean filtered, final Integer maxResults, final int radius, final boolean includeFavourites) {
        this.text = text;
        this.score = s;
        this.isFiltered = filtered;
        this.maxResults = maxResults;
        this.radius = radius;
        this.includeFavourites = includeFavourites;
    }

    public static class Builder {
        private String text;
        private Float score;
        /**
         * Filtering is on and favourites are included unless a constructor or withText says
         * otherwise; text, score and maxResults start null.
         */
        private boolean isFiltered = true;
        private Integer maxResults;
        private int radius = 0;
        private boolean includeFavourites = true;

        public Builder(final int radius, final boolean includeFavourites) {
            this.radius = radius;
            this.includeFavourites = includeFavourites;
        }

        /**
         * Copies every field, so changes made through this builder affect only the new options.
         */
        public Builder(final SearchOptions options) {
            this.text = options.text;
            this.score = options.score;
            this.isFiltered = options.isFiltered;
            this.maxResults = options.maxResults;
            this.radius = options.radius;
            this.includeFavourites = options.includeFavourites;
        }

        /**
         * Options that load the icon: its picture when it has one, on its drawable as placeholder
         * and fallback, tinted when the icon is.
         */
        public Builder(final ListIcon icon) {
            this.text = icon.imageUrl;
            this.radius = icon.iconRes;
            this.includeFavourites = icon.tinted;
        }

        /**
         * Fills in what the icon does not say: a picture from the cache keeps the icon's tint.
         */
        public Builder withDefaults() {
            this.isFiltered = includeFavourites;
            return this;
        }

        /**
         * Text and filtering are always set together; clearText resets only the text and leaves
         * the filtered flag as it was.
         */
        public Builder withText(final String text, final boolean filtered) {
            this.text = text;
            this.isFiltered = filtered;
            return this;
        }

        public Builder clearText() {
            this.text = null;
            return this;
        }

        public Builder withScore(final Float s) {
            this.score = s;
            return this;
        }

        public Builder withMaxResults(final Integer results) {
            this.maxResults = results;
            return this;
        }

        /**
         * Each call makes a new options object from the current values, so one builder can produce
         * several variants.
         */
        public SearchOptions build() {
            return new SearchOptions(text, score, isFiltered, maxResults, radius, includeFavourites);
        }
    }
}
