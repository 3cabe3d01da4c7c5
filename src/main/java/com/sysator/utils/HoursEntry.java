package com.sysator.utils;

/**
 * Two values that belong together, such as the opening and closing time of a day.
 */
public class HoursEntry<K, V> {

    public final K key;
    public final V value;

    public HoursEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
