/*
 * Binds details rows made through Builder: newBuilder starts one, its setters fill the fields, and
 * build copies them into an IconStringItem. bindViewHolder sets the icon and text and applies each
 * colour only when it is non-zero, restoring the defaults otherwise. It also dims secondary text,
 * hides the right icon and wires the click listener. Rows are recycled, so each bind resets every
 * property an earlier item may have changed.
 */
package com.sysator.automotive.ui.details.items;

import android.content.res.ColorStateList;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * A car details row: an icon and a text, optionally coloured, secondary or clickable.
 */
public class AutomotiveIconAndStringAdapterDelegate extends SimpleAdapterDelegate<AutomotiveIconAndStringAdapterDelegate.IconStringItem> {

    public AutomotiveIconAndStringAdapterDelegate() {
        super(IconStringItem.class, R.layout.details_single_row);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, IconStringItem item) {
        final ImageView icon = (ImageView) holder.findView(R.id.icon);
        icon.setImageResource(item.iconRes);
        // Zero means no colour, so the filter left by a previous item is cleared. A 0x00000000
        // tint therefore cannot be chosen.
        if (item.iconColor != 0) {
            icon.setColorFilter(item.iconColor);
        } else {
            icon.clearColorFilter();
        }
        final TextView title = (TextView) holder.findView(R.id.title_text);
        // bufferType is NORMAL unless it was set through the two-argument Builder.setText.
        title.setText(item.text, item.bufferType);
        // On the first bind of this TextView, the layout's own colours are saved in a tag keyed by
        // R.id.title_text, before any item colour can overwrite them.
        if (title.getTag(R.id.title_text) == null) {
            title.setTag(R.id.title_text, title.getTextColors());
        }
        if (item.titleColor != 0) {
            title.setTextColor(item.titleColor);
        } else {
            // Restores the saved colours, so a row that showed a coloured title goes back to the
            // layout's colours for an item without one.
            title.setTextColor((ColorStateList) title.getTag(R.id.title_text));
        }
        // Secondary text is drawn at 70% opacity and all other text at full opacity, set again on
        // every bind.
        title.setAlpha(item.secondary ? 0.7f : 1f);
        holder.findView(R.id.right_icon).setVisibility(View.GONE);
        holder.getView().setOnClickListener(item.onClickListener);
        // Setting a listener makes the view clickable, but setting null does not undo that. This
        // line makes a reused row without a listener unclickable.
        holder.getView().setClickable(item.onClickListener != null);
    }

    public static class IconStringItem {
        final int iconRes;
        final CharSequence text;
        final TextView.BufferType bufferType;
        final int iconColor;
        final int titleColor;
        final boolean secondary;
        final View.OnClickListener onClickListener;

        /**
         * Package-private, so items are made only through Builder.build.
         */
        IconStringItem(Builder builder) {
            iconRes = builder.iconRes;
            text = builder.text;
            bufferType = builder.bufferType;
            iconColor = builder.iconColor;
            titleColor = builder.titleColor;
            secondary = builder.secondary;
            onClickListener = builder.onClickListener;
        }
    }

    public static class Builder {
        private int iconRes;
        private CharSequence text;
        /**
         * The one-argument setText leaves this field unchanged, so a type set earlier through the
         * two-argument form stays in place.
         */
        private TextView.BufferType bufferType = TextView.BufferType.NORMAL;
        /**
         * Stays 0 unless set, which the bind reads as no colour; titleColor works the same way.
         */
        private int iconColor;
        private int titleColor;
        private boolean secondary;
        private View.OnClickListener onClickListener;

        public Builder setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setText(CharSequence text, TextView.BufferType bufferType) {
            this.text = text;
            this.bufferType = bufferType;
            return this;
        }

        public Builder setIconColor(int iconColor) {
            this.iconColor = iconColor;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setSecondary(boolean secondary) {
            this.secondary = secondary;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public IconStringItem build() {
            return new IconStringItem(this);
        }
    }
}
