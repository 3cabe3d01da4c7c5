/*
 * Binds a description item into the shared details row layout: the section header from the item's
 * title, icon, tint and action, the text cut to a fixed number of lines, and a toggle whose tap
 * hands the row's position and item to the item's listener. What that tap leads to is decided by
 * whoever built the item.
 */
package com.sysator.automotive.ui.common.lists.adapter_delegate;

import android.content.res.ColorStateList;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapter_delegate.SectionHeader;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * The car details' description: a few lines and a see-more button that opens it whole.
 */
public class AutomotiveDescriptionAdapterDelegate extends SimpleAdapterDelegate<AutomotiveDescriptionAdapterDelegate.DescriptionItem> {

    /**
     * The text is capped at this many lines on every bind; this delegate never lifts the cap, and
     * a tap on the toggle only calls the listener.
     */
    private static final int COLLAPSED_LINES = 3;

    public AutomotiveDescriptionAdapterDelegate() {
        super(DescriptionItem.class, R.layout.details_description_row);
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, DescriptionItem item) {
        SectionHeader.bind(holder.getView(), item.titleRes, item.iconRes, item.iconTint, item.actionRes, null);
        final TextView text = (TextView) holder.findView(R.id.description_text);
        text.setText(item.text);
        text.setMaxLines(COLLAPSED_LINES);
        final TextView more = (TextView) holder.findView(R.id.description_toggle);
        more.setText(item.moreRes);
        // The position is read when the tap happens, not at bind time, so it stays right after
        // rows above are added or removed; RecyclerView gives NO_POSITION (-1) if the row is no
        // longer bound.
        more.setOnClickListener(view -> item.listener.onClick(holder.getAdapterPosition(), item));
    }

    public interface ClickListener {
        void onClick(int position, DescriptionItem item);
    }

    public static class DescriptionItem {
        final int titleRes;
        final int iconRes;
        final ColorStateList iconTint;
        final int actionRes;
        final int moreRes;
        final ClickListener listener;
        final String text;

        public DescriptionItem(int titleRes, int iconRes, ColorStateList iconTint, int actionRes, int moreRes, ClickListener listener, String text) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.iconTint = iconTint;
            this.actionRes = actionRes;
            this.moreRes = moreRes;
            this.listener = listener;
            this.text = text;
        }
    }
}
