/*
 * Binds car menu rows from SingleLineIconItem values into the automotive_main_menu_item layout:
 * text from a string resource, an icon from a drawable, and the item's listener on the whole row.
 * The text colour is resolved from a theme attribute on every bind. The icon is tinted with the
 * item's own colour or, when that is null, with the same text colour.
 */
package com.sysator.automotive.ui.common.lists.adapter_delegate;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;
import com.sysator.utils.ViewUtils;

/**
 * A car menu row: an icon and one line of text, tapped as a whole. The icon takes the row's text
 * colour unless the item gives its own tint.
 */
public class AutomotiveSingleLineIconAdapterDelegate extends SimpleAdapterDelegate<AutomotiveSingleLineIconAdapterDelegate.SingleLineIconItem> {

    public AutomotiveSingleLineIconAdapterDelegate() {
        super(SingleLineIconItem.class, R.layout.automotive_main_menu_item);
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, SingleLineIconItem item) {
        // Resolved on each bind from the theme of the holder's context. It serves both as the text
        // colour and as the fallback icon tint.
        final int textColor = ViewUtils.resolveColor(holder.getContext(), R.attr.automotive_primary_line_text_color);
        final TextView title = (TextView) holder.findView(R.id.title_text);
        title.setText(item.textRes);
        title.setTextColor(textColor);
        final ImageView icon = (ImageView) holder.findView(R.id.icon);
        icon.setImageResource(item.iconRes);
        // Example: an item from the three-argument constructor has iconTint null, so the icon
        // takes textColor. A non-null Integer is unboxed and used as the filter colour instead.
        icon.setColorFilter(item.iconTint != null ? item.iconTint : textColor);
        // A null listener clears any listener left on this recycled row by the item bound before.
        holder.getView().setOnClickListener(item.onClickListener);
    }

    public static class SingleLineIconItem {
        final int iconRes;
        /**
         * Boxed so that null can mean the item has no tint of its own.
         */
        final Integer iconTint;
        final int textRes;
        final View.OnClickListener onClickListener;

        /**
         * Short form with no tint; it passes null as iconTint to the full constructor.
         */
        public SingleLineIconItem(@DrawableRes int iconRes, @StringRes int textRes, View.OnClickListener onClickListener) {
            this(iconRes, null, textRes, onClickListener);
        }

        public SingleLineIconItem(@DrawableRes int iconRes, Integer iconTint, @StringRes int textRes, View.OnClickListener onClickListener) {
            this.iconRes = iconRes;
            this.iconTint = iconTint;
            this.textRes = textRes;
            this.onClickListener = onClickListener;
        }
    }
}
