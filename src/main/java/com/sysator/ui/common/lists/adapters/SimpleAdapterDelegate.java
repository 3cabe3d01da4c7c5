package com.sysator.ui.common.lists.adapters;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * A row kind that needs no holder class of its own.
 */
public class SimpleAdapterDelegate<T> extends AdapterDelegate<T, ListItemHolder> {

    public SimpleAdapterDelegate(Class<T> itemClass, @LayoutRes int layout) {
        super(itemClass, layout);
    }

    @Override
    protected ListItemHolder createViewHolder(View view) {
        return new ListItemHolder(view);
    }

    @Override
    public void bindRow(ListItemHolder holder, T item) {
        onBind(holder, item);
    }

    /**
     * The car pager's name for bindViewHolder.
     */
    public void onBind(ListItemHolder holder, T item) {
    }
}
