package com.sysator.ui.details;

import com.sysator.common.services.cor3.search.data_model.Cor3CrossingSearchResult;
import com.sysator.common.services.search2.SearchResult;

import java.io.Serializable;
import java.util.List;

/**
 * What the details screen shows: the place as far as it is loaded, the place its mini header
 * names, and the streets that cross it when it is a street. The place the screen was opened for
 * is not kept.
 */
public class DetailsState implements Serializable {

    private final SearchResult place;
    private final SearchResult miniPlace;
    private final List<Cor3CrossingSearchResult> crossingStreets;

    public DetailsState(SearchResult original, SearchResult place, SearchResult miniPlace, List<Cor3CrossingSearchResult> crossingStreets) {
        this.place = place;
        this.miniPlace = miniPlace;
        this.crossingStreets = crossingStreets;
    }

    public SearchResult getPlace() {
        return place;
    }

    public SearchResult getMiniPlace() {
        return miniPlace;
    }

    public List<Cor3CrossingSearchResult> getCrossingStreets() {
        return crossingStreets;
    }
}
