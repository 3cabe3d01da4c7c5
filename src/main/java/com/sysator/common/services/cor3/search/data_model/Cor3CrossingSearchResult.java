/*
 * A street crossing found by search; the kind is fixed to CROSSING, which the base result maps to
 * the crossing place type, an address.
 */
package com.sysator.common.services.cor3.search.data_model;

import com.sysator.common.services.search2.CountryQuery;

/**
 * A place where two streets cross.
 */
public class Cor3CrossingSearchResult extends Cor3SearchResult {

    public Cor3CrossingSearchResult(String id, String name, String parentName, String address, CountryQuery coordinate, Float distance) {
        super(Type.CROSSING, id, name, parentName, address, coordinate, distance);
    }
}
