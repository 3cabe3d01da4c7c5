/*
 * A town or town area found by search; the caller passes the engine kind, and AREA or SETTLEMENT
 * both map to the city place type.
 */
package com.sysator.common.services.cor3.search.data_model;

import com.sysator.common.services.search2.CountryQuery;

/**
 * A town or an area of a town.
 */
public class Cor3CitySearchResult extends Cor3SearchResult {

    public Cor3CitySearchResult(Type type, String id, String name, String parentName, String address, CountryQuery coordinate, Float distance) {
        super(type, id, name, parentName, address, coordinate, distance);
    }
}
