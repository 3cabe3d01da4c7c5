/*
 * Stands in for the map engine's map object types, each named by the first character of its ids.
 */
package com.sysator.core.engine.search.model;

/**
 * The kinds of object on the engine's map.
 */
public enum MapObjectType {
    COORDINATE('g'),
    POI('p'),
    STATE('s'),
    COUNTRY('c'),
    AREA('a'),
    SETTLEMENT('t'),
    EDGE('e'),
    STREET('r'),
    HOUSE_NUMBER('h'),
    POSTAL_CODE('z'),
    CROSSING('x');

    private final char code;

    MapObjectType(char code) {
        this.code = code;
    }

    /**
     * The type whose ids start with the code, or null.
     */
    public static MapObjectType fromCode(char code) {
        for (MapObjectType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
