package com.sysator.automotive.ui.settings.adapter;

import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * The row that tells of a new version of the app; a tap opens what the update offers.
 */
public class AutomotiveApkUpdateAdapterDelegate extends SimpleAdapterDelegate<AutomotiveApkUpdateAdapterDelegate.Item> {

    public AutomotiveApkUpdateAdapterDelegate() {
        super(Item.class, R.layout.automotive_settings_apk_update_row);
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, Item item) {
        holder.getView().setOnClickListener(item.onClick);
    }

    public static class Item {
        final View.OnClickListener onClick;

        public Item(View.OnClickListener onClick) {
            this.onClick = onClick;
        }
    }
}
