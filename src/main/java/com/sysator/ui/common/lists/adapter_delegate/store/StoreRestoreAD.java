/*
 * Shows the restore-purchases row. Its title comes from the restore_purchases_btn string, it has
 * no action text, and a tap runs the Runnable given at construction.
 */
package com.sysator.ui.common.lists.adapter_delegate.store;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;

/**
 * The row that restores the user's earlier purchases.
 */
public class StoreRestoreAD extends StoreRowAD<StoreRestoreAD.RestoreItem> {

    /**
     * The one restore row a list has.
     */
    public static final RestoreItem ITEM = new RestoreItem();

    private final Runnable listener;

    public StoreRestoreAD(Runnable listener) {
        super(RestoreItem.class);
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, RestoreItem item) {
        bind(holder, holder.getContext().getString(R.string.restore_purchases_btn), null, listener);
    }

    /**
     * Outside this class the private constructor leaves ITEM as the only RestoreItem, so a list
     * shows this row by holding that instance.
     */
    public static final class RestoreItem {
        private RestoreItem() {
        }
    }
}
