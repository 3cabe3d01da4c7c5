/*
 * Shows one catalog category as a plain store row titled with the category's name, with no action
 * text; a tap passes the item's CatalogSection to the listener given at construction.
 */
package com.sysator.ui.common.lists.adapter_delegate.store;

import com.sysator.common.services.catalog.model.CatalogResponse;
import com.sysator.ui.common.lists.adapters.ListItemHolder;

import rx.functions.Action1;

/**
 * The row of a store category; a tap opens the category.
 */
public class StoreCategoryAD extends StoreRowAD<StoreCategoryAD.StoreCategoryItem> {

    private final Action1<CatalogResponse.CatalogSection> listener;

    public StoreCategoryAD(Action1<CatalogResponse.CatalogSection> listener) {
        super(StoreCategoryItem.class);
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, StoreCategoryItem item) {
        // The click lambda is set again on every bind and captures this item's section, so a
        // reused row reports the section it was last bound to.
        bind(holder, item.section.category.getName(), null, () -> listener.call(item.section));
    }

    public static class StoreCategoryItem {
        public final CatalogResponse.CatalogSection section;

        public StoreCategoryItem(CatalogResponse.CatalogSection section) {
            this.section = section;
        }
    }
}
