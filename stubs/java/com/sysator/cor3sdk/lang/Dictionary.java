/*
 * Stands in for the engine SDK's dictionary, the key/value payload of the engine's messages and
 * reports (a signpost, the guidance's state). The stand-in engine fills it with what it computes.
 */
package com.sysator.cor3sdk.lang;

import java.util.HashMap;
import java.util.Map;

/**
 * Values by key: texts, numbers, flags, colours, arrays and dictionaries.
 */
public class Dictionary {

    private final Map<String, Object> values = new HashMap<>();

    /**
     * Sets the key's value, and returns this dictionary for the next one.
     */
    public Dictionary put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public String getString(String key) {
        final Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public String getString(String key, String fallback) {
        final String value = getString(key);
        return value != null ? value : fallback;
    }

    public int getInt(String key, int fallback) {
        final Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    public boolean getBoolean(String key, boolean fallback) {
        final Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : fallback;
    }

    /**
     * A colour as an ARGB number.
     */
    public int getColor(String key, int fallback) {
        return getInt(key, fallback);
    }

    public Array getArray(String key) {
        final Object value = values.get(key);
        return value instanceof Array ? (Array) value : null;
    }

    public Dictionary getDictionary(String key) {
        final Object value = values.get(key);
        return value instanceof Dictionary ? (Dictionary) value : null;
    }
}
