/*
 * Binds a description item by setting its text on the row's root view, which the layout must make
 * a TextView since no child is looked up; unlike the collapsed description row, no line cap is
 * set.
 */
package com.sysator.automotive.ui.common.lists.adapter_delegate;

import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * A place's whole description, as one row.
 */
public class AutomotiveExpandedDescriptionAdapterDelegate extends SimpleAdapterDelegate<AutomotiveExpandedDescriptionAdapterDelegate.DescriptionItem> {

    public AutomotiveExpandedDescriptionAdapterDelegate() {
        super(DescriptionItem.class, R.layout.automotive_expanded_description_row);
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, DescriptionItem item) {
        ((TextView) holder.getView()).setText(item.text);
    }

    /**
     * Holds only the text; a null text leaves the row empty.
     */
    public static class DescriptionItem {
        final String text;

        public DescriptionItem(String text) {
            this.text = text;
        }
    }
}
