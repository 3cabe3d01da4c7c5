package com.sysator.ui.common.lists.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list adapter for rows of several kinds: each item is shown by the first delegate that takes
 * its class.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<AdapterDelegate> delegates;
    protected List<Object> items = new ArrayList<>();

    protected DelegateAdapter(List<AdapterDelegate> delegates) {
        this.delegates = delegates;
    }

    public DelegateAdapter(List<?> items, AdapterDelegate delegate) {
        this(Collections.singletonList(delegate));
        this.items = new ArrayList<>(items);
    }

    public void setItems(List<?> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void insertItem(int position, Object item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Adds the item after the last one.
     */
    public void addItem(Object item) {
        insertItem(items.size(), item);
    }

    /**
     * Puts the item at the position in place of the one there.
     */
    public void setItem(Object item, int position) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    public void replaceItem(Object item, int position) {
        setItem(item, position);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        final Object item = items.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForItem(item)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No delegate for " + item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).onBindViewHolder(holder, items.get(position));
    }

    /**
     * Collects the delegates of an adapter, in the order they are asked.
     */
    public static class DelegateAdapterBuilder {

        private final List<AdapterDelegate> delegates = new ArrayList<>();

        public DelegateAdapterBuilder add(AdapterDelegate delegate) {
            delegates.add(delegate);
            return this;
        }

        /**
         * The same as add, under the fuller name that part of the screens use.
         */
        public DelegateAdapterBuilder addDelegate(AdapterDelegate delegate) {
            return add(delegate);
        }

        public DelegateAdapter build() {
            return new DelegateAdapter(delegates);
        }
    }
}
