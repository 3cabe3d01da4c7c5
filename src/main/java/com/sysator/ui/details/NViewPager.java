package com.sysator.ui.details;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.sysator.ui.common.lists.adapters.ListPagerAdapter;

/**
 * A pager whose pages come from a list adapter: each page is a row of the list.
 */
public class NViewPager extends ViewPager {

    public NViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        setAdapter(new ListPagerAdapter<>(adapter));
    }
}
