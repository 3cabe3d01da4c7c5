/*
 * A country found by search; the constructor fixes the engine kind to COUNTRY and passes
 * everything else to the base result unchanged.
 */
package com.sysator.common.services.cor3.search.data_model;

import com.sysator.common.services.search2.CountryQuery;

/**
 * A country of the maps.
 */
public class Cor3CountrySearchResult extends Cor3SearchResult {

    public Cor3CountrySearchResult(String id, String name, String parentName, String address, CountryQuery coordinate, Float distance) {
        super(Type.COUNTRY, id, name, parentName, address, coordinate, distance);
    }
}
