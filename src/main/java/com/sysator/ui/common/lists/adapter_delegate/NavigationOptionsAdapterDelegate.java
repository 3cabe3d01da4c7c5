/*
 * Binds one option row whose whole layout is a TextView: the string resource, the colour and the
 * click action go straight onto that view.
 */
package com.sysator.ui.common.lists.adapter_delegate;

import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * A row of the navigation's options menu: its text in its colour, and its action.
 */
public class NavigationOptionsAdapterDelegate extends SimpleAdapterDelegate<NavigationOptionsAdapterDelegate.OptionItem> {

    public static class OptionItem {
        @StringRes
        final int text;
        @ColorInt
        final int color;
        final View.OnClickListener action;

        /**
         * The text is a string resource id, while the colour is the packed colour value itself,
         * since setTextColor takes a colour rather than a resource id.
         */
        public OptionItem(@StringRes int text, @ColorInt int color, View.OnClickListener action) {
            this.text = text;
            this.color = color;
            this.action = action;
        }
    }

    public NavigationOptionsAdapterDelegate() {
        super(OptionItem.class, R.layout.navigation_option_item);
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, OptionItem item) {
        final TextView text = (TextView) holder.getView();
        text.setText(item.text);
        text.setTextColor(item.color);
        // Set on every bind, replacing the action of whatever option the reused row showed before.
        text.setOnClickListener(item.action);
    }
}
