/*
 * Holds a street result, fixing its type to ROAD while every other field goes unchanged to the
 * base result.
 */
package com.sysator.common.services.cor3.search.data_model;

import com.sysator.common.services.search2.CountryQuery;

/**
 * A street of the maps.
 */
public class Cor3StreetSearchResult extends Cor3SearchResult {

    public Cor3StreetSearchResult(String id, String name, String parentName, String address, CountryQuery coordinate, Float distance) {
        super(Type.ROAD, id, name, parentName, address, coordinate, distance);
    }
}
