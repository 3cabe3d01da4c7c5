/*
 * Shows a store row titled with a quantity string that counts the item's offers with updates, plus
 * a see-all text; a tap passes the whole list to the listener.
 */
package com.sysator.ui.common.lists.adapter_delegate.store;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.ui.common.lists.adapters.ListItemHolder;

import java.util.List;

import rx.functions.Action1;

/**
 * The row that counts the offers with updates; a tap lists them.
 */
public class StoreUpdatesRowAdapterDelegate extends StoreRowAD<StoreUpdatesRowAdapterDelegate.UpdatesItem> {

    private final Action1<List<CatalogOffer>> listener;

    public StoreUpdatesRowAdapterDelegate(Action1<List<CatalogOffer>> listener) {
        super(UpdatesItem.class);
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, UpdatesItem item) {
        // The count is passed twice: the first selects the plural form and the second fills the
        // number into it. An empty list gives the form the locale uses for zero.
        final int count = item.updates.size();
        bind(holder, holder.getContext().getResources().getQuantityString(R.plurals.store_updates, count, count),
                holder.getContext().getString(R.string.store_see_all_btn), () -> listener.call(item.updates));
    }

    public static class UpdatesItem {
        public final List<CatalogOffer> updates;

        public UpdatesItem(List<CatalogOffer> updates) {
            this.updates = updates;
        }
    }
}
