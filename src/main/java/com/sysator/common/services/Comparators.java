package com.sysator.common.services;

import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.common.services.search2.SearchResult;

import java.util.Comparator;

/**
 * The orders lists of places are shown in.
 */
public final class Comparators {

    private Comparators() {
    }

    /**
     * Nearest first; results of unknown distance after them, in the order they came.
     */
    public static Comparator<SearchResult> byDistance() {
        return (a, b) -> {
            if (a.getDistance() == null || b.getDistance() == null) {
                return a.getDistance() != null ? -1 : b.getDistance() != null ? 1 : 0;
            }
            return Float.compare(a.getDistance(), b.getDistance());
        };
    }

    /**
     * Home, then work, then the other favourites by name.
     */
    public static Comparator<FavoriteItem> defaultOrder() {
        return favouritesComparator();
    }

    public static Comparator<FavoriteItem> favouritesComparator() {
        return (a, b) -> {
            final int byType = a.getPointType().compareTo(b.getPointType());
            if (byType != 0) {
                return byType;
            }
            return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.getName()), String.valueOf(b.getName()));
        };
    }
}
