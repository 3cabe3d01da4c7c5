package com.sysator.ui.details;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager whose pages come from a list adapter: each page is a row of the list.
 */
public class NViewPager extends ViewPager {

    public NViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        setAdapter(new RowPagerAdapter(adapter));
    }

    /**
     * Makes and binds a row for each page the pager shows.
     */
    private static class RowPagerAdapter extends PagerAdapter {

        private final RecyclerView.Adapter<RecyclerView.ViewHolder> rows;

        RowPagerAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.getItemCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final RecyclerView.ViewHolder row = rows.createViewHolder(container, rows.getItemViewType(position));
            rows.bindViewHolder(row, position);
            container.addView(row.itemView);
            return row.itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object page) {
            container.removeView((View) page);
        }

        @Override
        public boolean isViewFromObject(View view, Object page) {
            return view == page;
        }
    }
}
