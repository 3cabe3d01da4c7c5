/*
 * Binds a title, an optional address line, an arrow and a click action into one details row. The
 * arrow and the click are set apart, so a row can show the arrow without reacting to taps, or
 * react without showing it.
 */
package com.sysator.ui.common.lists.adapter_delegate;

import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * The details row of a place's address; a clickable one shows an arrow.
 */
public class AddressAdapterDelegate extends SimpleAdapterDelegate<AddressAdapterDelegate.Model> {

    public AddressAdapterDelegate() {
        super(Model.class, R.layout.details_address_row);
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, Model item) {
        ((TextView) holder.findView(R.id.title_text)).setText(item.title);
        final TextView address = (TextView) holder.findView(R.id.second_title_text);
        address.setText(item.address);
        // The address line is dropped when it is missing or only repeats the title, e.g. title
        // "Main Station" with address "Main Station".
        address.setVisibility(item.address == null || item.address.equals(item.title) ? View.GONE : View.VISIBLE);
        holder.findView(R.id.right_icon).setVisibility(item.clickable ? View.VISIBLE : View.GONE);
        holder.getView().setOnClickListener(item.onClickListener);
        // Set on every bind because rows are reused; a row that once had a listener would
        // otherwise stay clickable after being bound with none.
        holder.getView().setClickable(item.onClickListener != null);
    }

    public static class Model {
        final String title;
        final String address;
        final boolean clickable;
        final View.OnClickListener onClickListener;

        public Model(String title, String address, boolean clickable, View.OnClickListener onClickListener) {
            this.title = title;
            this.address = address;
            this.clickable = clickable;
            this.onClickListener = onClickListener;
        }
    }
}
