package com.sysator.ui.common.lists.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * One kind of list row: it takes the items of one class, inflates their layout and binds an item
 * to a row. The adapters pick the delegate by the item's class.
 */
public abstract class AdapterDelegate<T, VH extends AdapterDelegate.DelegateViewHolder> {

    private final Class<T> itemClass;
    @LayoutRes
    private final int layout;

    protected AdapterDelegate(Class<T> itemClass, @LayoutRes int layout) {
        this.itemClass = itemClass;
        this.layout = layout;
    }

    public boolean isForItem(Object item) {
        return itemClass.isInstance(item);
    }

    public VH create(ViewGroup parent) {
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    protected abstract VH createViewHolder(View view);

    /**
     * Binds an item of any class that isForItem accepted.
     */
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindViewHolder((VH) holder, (T) item);
    }

    public void bindViewHolder(VH holder, T item) {
        bindRow(holder, item);
    }

    /**
     * The car rows' name for bindViewHolder.
     */
    public void bindRow(VH holder, T item) {
    }

    /**
     * A row whose @BindView fields are bound when it is made.
     */
    public static class DelegateViewHolder extends RecyclerView.ViewHolder {

        public DelegateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public Context getContext() {
            return itemView.getContext();
        }

        public View getRootView() {
            return itemView;
        }

        public View getView() {
            return itemView;
        }
    }
}
