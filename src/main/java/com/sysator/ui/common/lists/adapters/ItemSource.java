package com.sysator.ui.common.lists.adapters;

/**
 * Gives a list's item by position, looked up when asked.
 */
public interface ItemSource<T> {

    T get(int position);
}
