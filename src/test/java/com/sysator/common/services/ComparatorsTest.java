/*
 * Sorts small lists with the two comparators from Comparators and compares the resulting titles.
 * Search results go by distance with unknown distances last, and favourites put home and work
 * first, then sort by name.
 */
package com.sysator.common.services;

import static org.junit.Assert.assertEquals;

import com.sysator.common.search.model.Place;
import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.PlaceType;
import com.sysator.common.services.search2.SearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The orders of the search results and of the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class ComparatorsTest {

    @Test
    public void resultsOfUnknownDistanceComeAfterTheNearestFirst() {
        // The place with the null distance sits in the middle of the input, so its last position
        // comes from the comparator and not from where it started.
        final List<SearchResult> results = new ArrayList<>(Arrays.asList(place("far", 900f), place("unknown", null), place("near", 20f)));
        Collections.sort(results, Comparators.byDistance());
        assertEquals(Arrays.asList("near", "far", "unknown"), titles(results));
    }

    @Test
    public void homeAndWorkLeadTheFavouritesThenTheyGoByName() {
        // The input mixes the orders on purpose: work comes before home, and the normal items are
        // out of alphabetical order.
        final List<FavoriteItem> favourites = new ArrayList<>(Arrays.asList(favourite("zoo", FavoriteItem.PointType.NORMAL),
                favourite("office", FavoriteItem.PointType.WORK), favourite("bakery", FavoriteItem.PointType.NORMAL),
                favourite("flat", FavoriteItem.PointType.HOME)));
        Collections.sort(favourites, Comparators.favouritesComparator());
        assertEquals(Arrays.asList("flat", "office", "bakery", "zoo"), titles(favourites));
    }

    /**
     * The name goes into two of the constructor's string slots, and titles must read it back from
     * getTitle.
     */
    private static Place place(String name, Float distance) {
        return new Place(FavouriteSource.FOURSQUARE, name, null, distance, Place.PlaceType.PLACE, name, null);
    }

    private static FavoriteItem favourite(String name, FavoriteItem.PointType type) {
        return new FavoriteItem(name, null, FavouriteSource.COR3, type, null, null, name, name, null, null, null, null,
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), PlaceType.POI, null, false);
    }

    /**
     * Keeps the order of the list, so the assertions check the sorted order itself.
     */
    private static List<String> titles(List<? extends SearchResult> results) {
        final List<String> titles = new ArrayList<>();
        for (SearchResult result : results) {
            titles.add(result.getTitle());
        }
        return titles;
    }
}
