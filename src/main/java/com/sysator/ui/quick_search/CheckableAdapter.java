package com.sysator.ui.quick_search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sysator.ui.common.lists.adapters.AdapterDelegate;
import com.sysator.ui.common.lists.items.ListItem;

/**
 * Shows the rows of another delegate as rows that can be selected, for the screens that select
 * entries to delete them. The wrapped delegate makes and fills the rows.
 */
public class CheckableAdapter<E, VH extends AdapterDelegate.DelegateViewHolder> extends AdapterDelegate<ListItem<E>, VH> {

    private final AdapterDelegate<E, VH> delegate;

    @SuppressWarnings("unchecked")
    public CheckableAdapter(AdapterDelegate<E, VH> delegate) {
        super((Class<ListItem<E>>) (Class<?>) ListItem.class, 0);
        this.delegate = delegate;
    }

    @Override
    public VH create(ViewGroup parent) {
        return delegate.create(parent);
    }

    /**
     * Not used: the wrapped delegate makes the rows, see create.
     */
    @Override
    protected VH createViewHolder(View view) {
        throw new UnsupportedOperationException("The wrapped delegate makes the rows");
    }

    @Override
    public void bindViewHolder(VH holder, ListItem<E> item) {
        delegate.onBindViewHolder((RecyclerView.ViewHolder) holder, item.getData());
        bindCheckState(holder, item.getData(), item.isSelected());
    }

    /**
     * Marks a selected row as activated, which its background shows.
     */
    protected void bindCheckState(VH holder, E item, boolean selected) {
        holder.getView().setActivated(selected);
    }
}
