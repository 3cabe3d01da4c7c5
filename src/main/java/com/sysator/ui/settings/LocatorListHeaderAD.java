/*
 * Binds a header row of the marker styles list: the title and message are string resources set on
 * two text views, and the click listener carried by the data is set on the whole row.
 */
package com.sysator.ui.settings;

import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * The row at the top of the position marker styles that leads to their preview on the map.
 */
public class LocatorListHeaderAD extends SimpleAdapterDelegate<LocatorListHeaderAD.HeaderData> {

    /**
     * Rows are matched by the HeaderData class and inflated from the header layout.
     */
    public LocatorListHeaderAD() {
        super(HeaderData.class, R.layout.settings_locator_header);
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, HeaderData item) {
        ((TextView) holder.findView(R.id.title_text)).setText(item.title);
        ((TextView) holder.findView(R.id.subtitle_text)).setText(item.message);
        // The listener comes from the item, so a reused row takes the new item's action; a null
        // listener leaves the row without one.
        holder.getView().setOnClickListener(item.clickListener);
    }

    /**
     * Holds string resource ids, not text; setText resolves them each time the row is bound.
     */
    public static class HeaderData {
        /**
         * Lint checks that only string resource ids are passed here.
         */
        @StringRes
        final int title;
        @StringRes
        final int message;
        final View.OnClickListener clickListener;

        public HeaderData(@StringRes int title, @StringRes int message, View.OnClickListener clickListener) {
            this.title = title;
            this.message = message;
            this.clickListener = clickListener;
        }
    }
}
