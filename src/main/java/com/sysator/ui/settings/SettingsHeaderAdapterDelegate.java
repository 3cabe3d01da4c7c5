/*
 * Renders section header rows in the settings list. A HeaderBuilder collects the title, the
 * padding flag and the enabled state and builds a HeaderItem, which this delegate binds into the
 * settings_header layout. Unlike the row delegates, it attaches no click or toggle handling.
 */
package com.sysator.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;

public class SettingsHeaderAdapterDelegate extends AdapterDelegate {

    public static class VH extends AdapterDelegate.DelegateViewHolder {
        @BindView(R.id.root)
        View root;
        @BindView(R.id.title_text)
        TextView title;
        @BindView(R.id.extra_padding)
        View extraPadding;

        VH(View itemView) {
            super(itemView);
        }
    }

    public static HeaderBuilder builder() {
        return new HeaderBuilder();
    }

    public static class HeaderBuilder {
        public String title = null;
        public int padding = 0;
        /**
         * Defaults to showing the padding; SettingsFragment.addHeader sets it only for a header
         * added to an empty list.
         */
        public boolean hideExtraPadding = false;
        public boolean enabled = true;

        public HeaderBuilder() {
        }

        public HeaderItem build() {
            // The constructor takes hideExtraPadding before padding, the reverse of the field
            // order.
            return new HeaderItem(title, hideExtraPadding, padding, enabled);
        }

        public HeaderBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public HeaderBuilder setHideExtraPadding(boolean hideExtraPadding) {
            this.hideExtraPadding = hideExtraPadding;
            return this;
        }

        public HeaderBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }

    public static class HeaderItem {

        public final String title;
        final int padding;
        final boolean hideExtraPadding;
        final boolean enabled;

        protected HeaderItem(String title, boolean hideExtraPadding, int padding, boolean enabled) {
            this.title = title;
            this.padding = padding;
            this.hideExtraPadding = hideExtraPadding;
            this.enabled = enabled;
        }
    }

    public SettingsHeaderAdapterDelegate() {
        // Registered for HeaderItem instances, each inflated from settings_header.
        super(HeaderItem.class, R.layout.settings_header);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts rely on the adapter routing only HeaderItem objects here and on holders coming
        // from newViewHolder.
        bind((VH) holder, (HeaderItem) item);
    }

    @Override
    protected AdapterDelegate.DelegateViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    protected VH newViewHolder(View view) {
        return new VH(view);
    }

    public void bind(VH holder, HeaderItem item) {
        // Disabled headers are dimmed to 30% opacity; the padding flag is inverted, so false keeps
        // extraPadding visible.
        holder.root.setAlpha(item.enabled ? 1f : 0.3f);
        holder.extraPadding.setVisibility(item.hideExtraPadding ? View.GONE : View.VISIBLE);
        holder.title.setText(item.title);
    }
}
