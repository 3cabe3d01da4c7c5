/*
 * Binds a fixed button layout whose only per-item data is its click listener, set on the whole row
 * view on each bind.
 */
package com.sysator.automotive.ui.details.items;

import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * The car details' button that opens the places nearby.
 */
public class AutomotiveNearbyButtonAdapterDelegate extends SimpleAdapterDelegate<AutomotiveNearbyButtonAdapterDelegate.NearbyItem> {

    public AutomotiveNearbyButtonAdapterDelegate() {
        super(NearbyItem.class, R.layout.automotive_details_nearby_button);
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, NearbyItem item) {
        // A null listener clears whatever listener the recycled row had from an earlier item.
        holder.getView().setOnClickListener(item.onClickListener);
    }

    public static class NearbyItem {
        final View.OnClickListener onClickListener;

        public NearbyItem(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }
}
