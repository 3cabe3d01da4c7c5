package com.sysator.automotive.ui.common.lists.adapter_delegate;

import android.support.annotation.ColorInt;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.format.DistanceFormatter;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.lists.adapter_delegate.ResultAdapterDelegate;

/**
 * The row of a place in the car's lists: the phone's result row in the car's colours. A tap opens
 * the place through the host; screens override the tap to do otherwise.
 */
public class AutomotiveResultAdapterDelegate<T extends SearchResult> extends ResultAdapterDelegate<T> {

    public AutomotiveResultAdapterDelegate(FragmentNavigation navigator, LocationService locationService, DistanceFormatter distanceFormatter) {
        super(navigator, distanceFormatter, locationService, R.layout.automotive_result_item);
    }

    @Override
    public void bindViewHolder(VH holder, T item) {
        bind(holder, item);
    }

    /**
     * Fills the row; screens that add to a row override this.
     */
    public void bind(VH holder, T item) {
        super.bindViewHolder(holder, item);
    }

    @Override
    protected void onItemClick(int position, T item) {
        onItemClicked(position, item);
    }

    /**
     * A tap on the row: opens the place unless a screen does otherwise.
     */
    protected void onItemClicked(int position, T item) {
        super.onItemClick(position, item);
    }

    /**
     * Colours in the row's title what matches the query; a null query colours nothing.
     */
    protected void bindHighlighted(VH holder, T item, String query, @ColorInt int color) {
        highlightText(holder, item, query, color);
    }
}
