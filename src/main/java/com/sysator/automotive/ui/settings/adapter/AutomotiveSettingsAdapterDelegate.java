/*
 * Binds plain car settings rows built with the Builder. The Builder copies its fields into an
 * immutable Item, and bindViewHolder turns each Item into text, visibility, dimming and click
 * handling; showText is shared with the voice row delegate.
 */
package com.sysator.automotive.ui.settings.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * A car settings row: its title, a subtitle under it and the current value at its end; a disabled
 * row is dimmed and takes no taps.
 */
public class AutomotiveSettingsAdapterDelegate extends SimpleAdapterDelegate<AutomotiveSettingsAdapterDelegate.Item> {

    public AutomotiveSettingsAdapterDelegate() {
        super(Item.class, R.layout.automotive_settings_row);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, Item item) {
        ((TextView) holder.findView(R.id.title_text)).setText(item.title);
        showText((TextView) holder.findView(R.id.subtitle_text), item.subtitle);
        showText((TextView) holder.findView(R.id.value_text), item.value);
        holder.getView().setAlpha(item.enabled ? 1f : 0.3f);
        holder.getView().setOnClickListener(item.enabled ? item.onClick : null);
        // Must follow setOnClickListener, which makes a view clickable when it is given a
        // listener; a null listener leaves a recycled row's old clickable state, so that state is
        // reset here. Example: enabled false with a listener gives no listener and not clickable;
        // enabled true without a listener gives not clickable.
        holder.getView().setClickable(item.enabled && item.onClick != null);
    }

    static void showText(TextView view, String text) {
        view.setText(text);
        // TextUtils.isEmpty treats null and empty text alike, so a row built without a subtitle or
        // value hides that view and leaves no blank line.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static class Item {
        final String title;
        final String subtitle;
        final String value;
        final boolean enabled;
        final View.OnClickListener onClick;

        Item(Builder builder) {
            title = builder.title;
            subtitle = builder.subtitle;
            value = builder.value;
            enabled = builder.enabled;
            onClick = builder.onClick;
        }
    }

    public static class Builder {
        private String title;
        private String subtitle;
        private String value;
        /**
         * Rows are enabled unless the builder says otherwise; subtitle, value and onClick default
         * to null.
         */
        private boolean enabled = true;
        private View.OnClickListener onClick;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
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

        public Item build() {
            return new Item(this);
        }
    }
}
