/*
 * Turns a RecyclerView adapter into a pager adapter. Each page is a fresh holder that the wrapped
 * adapter creates and binds, and the page object is that holder's view. Any change the wrapped
 * adapter reports makes the pager rebuild its pages. No holder is kept for reuse, and destroying a
 * page only detaches its view from the container.
 */
package com.sysator.ui.common.lists.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows an adapter's rows as the pages of a pager, one row a page, and follows the list's
 * changes; T is the type of the rows' items.
 */
public class ListPagerAdapter<T> extends PagerAdapter {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public ListPagerAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
        // Every kind of change, however narrow, is passed on as a full data change, since a pager
        // adapter has no range notifications.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return adapter.getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view type is asked for each position so that pages of different row kinds get
        // matching holders.
        final RecyclerView.ViewHolder holder = adapter.createViewHolder(container, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public int getItemPosition(Object page) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and re-create all pages,
        // so after any change the pages show current data.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return view == page;
    }
}
