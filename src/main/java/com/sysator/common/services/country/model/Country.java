package com.sysator.common.services.country.model;

/**
 * A country by its English name and ISO 3166 alpha-3 code.
 */
public class Country {

    public final String name;
    public final String alpha3;

    public Country(String name, String alpha3) {
        this.name = name;
        this.alpha3 = alpha3;
    }
}
