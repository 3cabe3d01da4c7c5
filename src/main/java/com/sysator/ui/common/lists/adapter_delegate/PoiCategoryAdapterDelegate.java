/*
 * Shows each category's name in a tile and routes taps to onItemClick, which does nothing here, so
 * screens override it to act.
 */
package com.sysator.ui.common.lists.adapter_delegate;

import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.poi.model.categories.PoiCategory;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * The tile of a POI category in a grid: its icon and name. Screens say what a tap does.
 */
public class PoiCategoryAdapterDelegate extends SimpleAdapterDelegate<PoiCategory> {

    public PoiCategoryAdapterDelegate() {
        super(PoiCategory.class, R.layout.poi_category_item);
    }

    @Override
    protected ListItemHolder createViewHolder(View view) {
        final ListItemHolder holder = super.createViewHolder(view);
        // The category is read from the tile's tag at tap time, so the listener set once per
        // holder follows rebinding.
        view.setOnClickListener(clicked -> onItemClick(holder.getAdapterPosition(), (PoiCategory) view.getTag()));
        return holder;
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, PoiCategory item) {
        // A tap reads the category back from this tag; each bind replaces it.
        holder.getView().setTag(item);
        ((TextView) holder.findView(R.id.category_name)).setText(item.getName());
    }

    protected void onItemClick(int position, PoiCategory item) {
    }
}
