/*
 * Stands in for the engine SDK's array, a list of values in the engine's messages and reports.
 */
package com.sysator.cor3sdk.lang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Values in order: texts, numbers, arrays and dictionaries.
 */
public class Array implements Iterable<Object> {

    private final List<Object> values = new ArrayList<>();

    /**
     * Adds the value at the end, and returns this array for the next one.
     */
    public Array add(Object value) {
        values.add(value);
        return this;
    }

    @Override
    public Iterator<Object> iterator() {
        return values.iterator();
    }
}
