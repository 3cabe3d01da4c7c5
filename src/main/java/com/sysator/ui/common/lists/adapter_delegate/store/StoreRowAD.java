package com.sysator.ui.common.lists.adapter_delegate.store;

import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * The store's plain rows: a title, and at the end a short text for what a tap on the row does.
 */
abstract class StoreRowAD<T> extends SimpleAdapterDelegate<T> {

    StoreRowAD(Class<T> itemClass) {
        super(itemClass, R.layout.store_row_item);
    }

    /**
     * Shows the title and the action's text (none when null) and runs the action on a tap.
     */
    protected void bind(ListItemHolder holder, CharSequence title, CharSequence action, Runnable onClick) {
        ((TextView) holder.findView(R.id.store_row_title)).setText(title);
        ((TextView) holder.findView(R.id.store_row_action)).setText(action);
        holder.getView().setOnClickListener(view -> onClick.run());
    }
}
