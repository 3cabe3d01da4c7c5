/*
 * Gives a DelegateAdapter whose rows all hold items of type T a typed view of its items. Reads
 * cast the superclass's item list to T, and clearing goes through the superclass's setItems with
 * an empty list.
 */
package com.sysator.ui.common.lists.adapters;

import java.util.Collections;
import java.util.List;

/**
 * A list adapter whose rows are all of one kind.
 */
public class ListAdapter<T> extends DelegateAdapter {

    public ListAdapter(AdapterDelegate delegate) {
        this(Collections.<T>emptyList(), delegate);
    }

    public ListAdapter(List<T> items, AdapterDelegate delegate) {
        super(items, delegate);
    }

    @SuppressWarnings("unchecked")
    public List<T> getItems() {
        // The detour through List<?> lets the list be cast to List<T>. The returned view throws on
        // any attempt to change it.
        return (List<T>) (List<?>) Collections.unmodifiableList(items);
    }

    public int getCount() {
        return getItemCount();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        return (T) items.get(position);
    }

    public void clear() {
        setItems(Collections.emptyList());
    }

    /** Shows a single item. */
    public void setItems(Object item) {
        setItems(java.util.Collections.singletonList(item));
    }
}
