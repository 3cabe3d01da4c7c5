package com.sysator.automotive.ui.settings.adapter;

import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * The title of a section of car settings; the first section's header has no space above it.
 */
public class AutomotiveSettingsHeaderAdapterDelegate extends SimpleAdapterDelegate<AutomotiveSettingsHeaderAdapterDelegate.HeaderItem> {

    public AutomotiveSettingsHeaderAdapterDelegate() {
        super(HeaderItem.class, R.layout.automotive_settings_header);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, HeaderItem item) {
        ((TextView) holder.findView(R.id.title_text)).setText(item.title);
        holder.findView(R.id.extra_padding_top).setVisibility(item.first ? View.GONE : View.VISIBLE);
    }

    public static class HeaderItem {
        final String title;
        final boolean first;

        HeaderItem(Builder builder) {
            title = builder.title;
            first = builder.first;
        }
    }

    public static class Builder {
        private String title;
        private boolean first;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder isFirst(boolean first) {
            this.first = first;
            return this;
        }

        /**
         * Asks for the header to stay in view while its rows scroll; the car's settings lists are
         * laid out whole on the screen, so their headers scroll with them.
         */
        public Builder sticky(boolean sticky) {
            return this;
        }

        public HeaderItem build() {
            return new HeaderItem(this);
        }
    }
}
