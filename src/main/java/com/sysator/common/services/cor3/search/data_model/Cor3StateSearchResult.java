/*
 * Holds a state result, always typed STATE; its factory passes the parent as both the parent name
 * and the address.
 */
package com.sysator.common.services.cor3.search.data_model;

import com.sysator.common.services.search2.CountryQuery;

/**
 * A state or region of the maps.
 */
public class Cor3StateSearchResult extends Cor3SearchResult {

    public Cor3StateSearchResult(String id, String name, String parentName, String address, CountryQuery coordinate, Float distance) {
        super(Type.STATE, id, name, parentName, address, coordinate, distance);
    }
}
