/*
 * Stands in for the map engine's registry of the objects drawn on the map. The stand-in's map
 * draws no objects, so no id names one.
 */
package com.sysator.common.services.mapobjects;

import com.sysator.common.services.search2.SearchResult;

import java.util.NoSuchElementException;

import io.reactivex.Single;

/**
 * Looks up the objects of the map by id.
 */
public class MapObjectManager {

    public Single<SearchResult> getSearchResult(String id) {
        return Single.error(new NoSuchElementException("The map has no object " + id));
    }
}
