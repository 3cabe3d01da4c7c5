/*
 * Shows an AddressItem as a list row. The delegate registers the item class and row layout with
 * AdapterDelegate, creates VH holders for inflated rows, and fills each holder from an item. The
 * row shows the title, the formatted location or empty text, and optionally a crossings button
 * with its click listener.
 */
package com.sysator.automotive.ui.common.lists.adapter_delegate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.address.AddressService;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;

public class AutomotiveAddressAdapterDelegate extends AdapterDelegate<AutomotiveAddressAdapterDelegate.AddressItem, AutomotiveAddressAdapterDelegate.VH> {

    private final AddressService addressService;


    public AutomotiveAddressAdapterDelegate(AddressService addressService) {
        super(AddressItem.class, R.layout.automotive_details_address);
        this.addressService = addressService;
    }

    @Override
    protected VH createViewHolder(View view) {
        return new VH(view);
    }

    @Override
    public void bindViewHolder(VH viewHolder, AddressItem item) {

        viewHolder.title.setText(item.title);

        // Rows are reused, so the no-location case must clear the text; otherwise a previous
        // item's coordinates would remain on screen.
        if (item.location != null) {
            viewHolder.other.setText(item.location.format());

        } else {
            viewHolder.other.setText("");
        }

        // The crossings button and the separator are shown or hidden together, both driven by
        // showCrossings.
        if(item.showCrossings){
            viewHolder.crossings.setVisibility(View.VISIBLE);
        }else {
            viewHolder.crossings.setVisibility(View.GONE);
        }

        if (!item.showCrossings) {
            viewHolder.separator.setVisibility(View.GONE);
        } else {
            viewHolder.separator.setVisibility(View.VISIBLE);
        }
        // Set on every bind, even when the button is hidden or the listener is null, so a recycled
        // row never keeps an earlier item's listener.
        viewHolder.crossings.setOnClickListener(item.crossingsClickListener);
    }

    public static class VH extends AdapterDelegate.DelegateViewHolder {
        @BindView(R.id.address_text) TextView title;
        @BindView(R.id.coordinate_text) TextView other;
        @BindView(R.id.crossings_button) ViewGroup crossings;
        @BindView(R.id.separator) View separator;

        VH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row data with final fields. location may be null, and crossingsClickListener can only be
     * tapped when showCrossings is true.
     */
    public static class AddressItem {
        public final String title;
        public final CountryQuery location;

        public final boolean showCrossings;
        public final View.OnClickListener crossingsClickListener;

        public AddressItem(String title, CountryQuery location, boolean showCrossings, View.OnClickListener crossingsClickListener) {
            this.title = title;
            this.location = location;
            this.showCrossings = showCrossings;
            this.crossingsClickListener = crossingsClickListener;
        }
    }

}
