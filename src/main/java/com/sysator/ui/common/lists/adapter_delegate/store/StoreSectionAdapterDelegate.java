/*
 * Shows a catalog section header as a store row with the section's name and a see-all text, and a
 * tap hands the section to the listener. On each bind the top padding is set from the bottom
 * padding.
 */
package com.sysator.ui.common.lists.adapter_delegate.store;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.catalog.model.CatalogResponse;
import com.sysator.ui.common.lists.adapters.ListItemHolder;

import rx.functions.Action1;

/**
 * The header of a store section, above the section's offers; a tap shows the whole section. The
 * topmost section sits closer to the top of the list.
 */
public class StoreSectionAdapterDelegate extends StoreRowAD<StoreSectionAdapterDelegate.SectionItem> {

    private final Action1<CatalogResponse.CatalogSection> listener;

    public StoreSectionAdapterDelegate(Action1<CatalogResponse.CatalogSection> listener) {
        super(SectionItem.class);
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, SectionItem item) {
        bind(holder, item.section.category.getName(), holder.getContext().getString(R.string.store_see_all_btn),
                () -> listener.call(item.section));
        // The bottom padding serves as the base because this code never changes it. Reading the
        // top padding instead would double it again on every rebind of a reused row. Example: a
        // bottom of 8px gives a top of 8px for the first section and 16px for the others.
        final int padding = holder.getView().getPaddingBottom();
        holder.getView().setPadding(holder.getView().getPaddingLeft(), item.first ? padding : 2 * padding,
                holder.getView().getPaddingRight(), padding);
    }

    public static class SectionItem {
        public final boolean first;
        public final CatalogResponse.CatalogSection section;

        public SectionItem(boolean first, CatalogResponse.CatalogSection section) {
            this.first = first;
            this.section = section;
        }
    }
}
