/*
 * A postal code area found by search; the kind is fixed to ZIP_CODE, which the base result reports
 * as a postal code place.
 */
package com.sysator.common.services.cor3.search.data_model;

import com.sysator.common.services.search2.CountryQuery;

/**
 * A postal code area.
 */
public class Cor3PostalCodeSearchResult extends Cor3SearchResult {

    public Cor3PostalCodeSearchResult(String id, String name, String parentName, String address, CountryQuery coordinate, Float distance) {
        super(Type.ZIP_CODE, id, name, parentName, address, coordinate, distance);
    }
}
