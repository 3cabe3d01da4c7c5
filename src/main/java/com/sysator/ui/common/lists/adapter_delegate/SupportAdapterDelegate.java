/*
 * Shows support-menu rows built through Builder. Each SupportItem sets the row's icon, title,
 * optional trailing icon and click listener. The constructor reads one colour for the
 * app_bar_icon_color attribute through ViewUtils.resolveColor, and every row's leading icon is
 * tinted with it.
 */
package com.sysator.ui.common.lists.adapter_delegate;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;
import com.sysator.utils.ViewUtils;

/**
 * An entry of the support menu: an icon, a title and, at the end, an icon for where it leads.
 */
public class SupportAdapterDelegate extends SimpleAdapterDelegate<SupportAdapterDelegate.SupportItem> {

    /**
     * Read once in the constructor and shared by the leading icons of all rows this delegate
     * binds.
     */
    private final int iconColor;

    public SupportAdapterDelegate(Context context) {
        super(SupportItem.class, R.layout.support_item);
        iconColor = ViewUtils.resolveColor(context, R.attr.app_bar_icon_color);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, SupportItem item) {
        final ImageView icon = (ImageView) holder.findView(R.id.support_item_icon);
        icon.setImageResource(item.icon);
        icon.setColorFilter(iconColor);
        ((TextView) holder.findView(R.id.support_item_title)).setText(item.title);
        final ImageView childIcon = (ImageView) holder.findView(R.id.support_item_child_icon);
        // Visibility is set on every bind because rows are reused: an item without a child icon
        // must hide the icon left by an earlier item.
        childIcon.setVisibility(item.childIcon != null ? View.VISIBLE : View.GONE);
        if (item.childIcon != null) {
            childIcon.setImageResource(item.childIcon);
        }
        // A null onClick clears any listener left on a reused row.
        holder.getView().setOnClickListener(item.onClick);
    }

    public static class SupportItem {
        public final String title;
        @DrawableRes
        public final int icon;
        /**
         * Boxed so that null can mean no trailing icon, separate from any resource id.
         */
        public final Integer childIcon;
        public final View.OnClickListener onClick;

        /**
         * Copies the builder's values, so changing the builder afterwards does not change an item
         * already built.
         */
        SupportItem(Builder builder) {
            title = builder.title;
            icon = builder.icon;
            childIcon = builder.childIcon;
            onClick = builder.onClick;
        }
    }

    public static class Builder {
        private String title;
        private int icon;
        private Integer childIcon;
        private View.OnClickListener onClick;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder icon(@DrawableRes int icon) {
            this.icon = icon;
            return this;
        }

        /**
         * The icon at the end of the row, or null for none.
         */
        public Builder childIcon(Integer childIcon) {
            this.childIcon = childIcon;
            return this;
        }

        public Builder onClick(View.OnClickListener onClick) {
            this.onClick = onClick;
            return this;
        }

        /**
         * Nothing is checked here: an icon never set stays 0 and a title never set stays null.
         */
        public SupportItem build() {
            return new SupportItem(this);
        }
    }
}
