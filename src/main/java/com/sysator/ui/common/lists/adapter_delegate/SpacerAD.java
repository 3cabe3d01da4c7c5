package com.sysator.ui.common.lists.adapter_delegate;

import android.view.ViewGroup;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * An empty row of a given height that keeps the rows around it apart.
 */
public class SpacerAD extends SimpleAdapterDelegate<SpacerAD.SpacerItem> {

    public SpacerAD() {
        super(SpacerItem.class, R.layout.list_spacer_item);
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, SpacerItem item) {
        final ViewGroup.LayoutParams params = holder.getView().getLayoutParams();
        params.height = item.height;
        holder.getView().setLayoutParams(params);
    }

    public static class SpacerItem {

        /**
         * The height in pixels.
         */
        public final int height;

        public SpacerItem(int height) {
            this.height = height;
        }
    }
}
