/*
 * Shows help-centre section headings; the root view of the support_section_item layout is itself
 * the TextView that receives the item's title.
 */
package com.sysator.ui.common.lists.adapter_delegate;

import android.content.Context;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * The heading of a help-centre section, above its articles.
 */
public class SupportSectionAdapterDelegate extends SimpleAdapterDelegate<SupportSectionAdapterDelegate.SectionItem> {

    public SupportSectionAdapterDelegate(Context context) {
        super(SectionItem.class, R.layout.support_section_item);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The cast needs the layout's root to be a TextView; any other root throws ClassCastException
     * on the first bind.
     */
    @Override
    public void bindViewHolder(ListItemHolder holder, SectionItem item) {
        ((TextView) holder.getView()).setText(item.title);
    }

    public static class SectionItem {
        final String title;

        SectionItem(String title) {
            this.title = title;
        }
    }

    public static class Builder {
        private String title;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Passes the title as it stands, including null when title was never called.
         */
        public SectionItem build() {
            return new SectionItem(title);
        }
    }
}
