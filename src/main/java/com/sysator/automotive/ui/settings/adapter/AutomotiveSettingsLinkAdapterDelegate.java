/*
 * Binds action rows built with the Builder into immutable LinkItems. bindViewHolder sets the
 * title, dims a disabled row to 30% opacity and gives the row the item's click listener only while
 * it is enabled.
 */
package com.sysator.automotive.ui.settings.adapter;

import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * A car settings row that is an action, written in the link colour, such as restoring the
 * defaults.
 */
public class AutomotiveSettingsLinkAdapterDelegate extends SimpleAdapterDelegate<AutomotiveSettingsLinkAdapterDelegate.LinkItem> {

    public AutomotiveSettingsLinkAdapterDelegate() {
        super(LinkItem.class, R.layout.automotive_settings_link_row);
    }

    /**
     * Each build returns a new LinkItem with copied fields, so later setter calls on the builder
     * do not change items already built.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, LinkItem item) {
        ((TextView) holder.findView(R.id.title_text)).setText(item.title);
        holder.getView().setAlpha(item.enabled ? 1f : 0.3f);
        // A disabled item's listener is replaced by null, so a tap on a dimmed row runs nothing;
        // an enabled item with no listener behaves the same way.
        holder.getView().setOnClickListener(item.enabled ? item.onClick : null);
    }

    public static class LinkItem {
        final String title;
        final boolean enabled;
        final View.OnClickListener onClick;

        LinkItem(Builder builder) {
            title = builder.title;
            enabled = builder.enabled;
            onClick = builder.onClick;
        }
    }

    public static class Builder {
        private String title;
        /**
         * New links are enabled by default, so only an explicit false from enabled dims one.
         */
        private boolean enabled = true;
        private View.OnClickListener onClick;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder onClick(View.OnClickListener onClick) {
            this.onClick = onClick;
            return this;
        }

        public LinkItem build() {
            return new LinkItem(this);
        }
    }
}
