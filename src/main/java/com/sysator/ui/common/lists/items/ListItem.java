package com.sysator.ui.common.lists.items;

/**
 * A row of a list whose rows can be selected: the item and whether it is selected.
 */
public class ListItem<T> {

    private final T data;
    private final boolean selected;

    public ListItem(T data, boolean selected) {
        this.data = data;
        this.selected = selected;
    }

    public T getData() {
        return data;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The same item with its selection flipped.
     */
    public ListItem<T> toggled() {
        return new ListItem<>(data, !selected);
    }
}
