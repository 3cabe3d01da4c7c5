/*
 * Binds a section header, the text with a line limit, and a more/less button. The row's state
 * lives in its immutable model, so a tap makes a new model with the opposite state and hands it to
 * the listener. Nothing on screen changes until the listener puts that model into the list and the
 * row is bound again.
 */
package com.sysator.ui.common.lists.adapter_delegate;

import android.content.res.ColorStateList;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * The details row of a place's description: a few lines while collapsed, all of it expanded.
 * The more/less button hands the toggled row to the listener, which puts it in the list.
 */
public class DescriptionAdapterDelegate extends SimpleAdapterDelegate<DescriptionAdapterDelegate.Model> {

    /**
     * The line limit of a collapsed description.
     */
    private static final int COLLAPSED_LINES = 3;

    public DescriptionAdapterDelegate() {
        super(Model.class, R.layout.details_description_row);
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, Model item) {
        SectionHeader.bind(holder.getView(), item.titleRes, item.iconRes, item.iconTint, 0, null);
        final TextView text = (TextView) holder.findView(R.id.description_text);
        text.setText(item.text);
        // An expanded row gets no practical limit, so all of its text shows.
        text.setMaxLines(item.expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        final TextView toggle = (TextView) holder.findView(R.id.description_toggle);
        toggle.setText(item.expanded ? item.lessRes : item.moreRes);
        // Passing the current expanded flag as the collapsed flag flips the state: an expanded row
        // yields a collapsed model, a collapsed row an expanded one. The position is read at tap
        // time, so it follows rebinding.
        toggle.setOnClickListener(view -> item.listener.onToggled(holder.getAdapterPosition(), item.withCollapsed(item.expanded)));
    }

    /**
     * Hears the more/less button, with the row as it is to be now.
     */
    public interface ToggleListener {
        void onToggled(int position, Model model);
    }

    public static class Model {
        final int titleRes;
        final int iconRes;
        final ColorStateList iconTint;
        final int moreRes;
        final int lessRes;
        final ToggleListener listener;
        final String text;
        public final boolean expanded;

        /**
         * Takes a collapsed flag but keeps its opposite, so passing false gives an expanded row.
         */
        public Model(int titleRes, int iconRes, ColorStateList iconTint, int moreRes, int lessRes, ToggleListener listener, String text, boolean collapsed) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.iconTint = iconTint;
            this.moreRes = moreRes;
            this.lessRes = lessRes;
            this.listener = listener;
            this.text = text;
            this.expanded = !collapsed;
        }

        /**
         * A copy that differs only in its collapsed state.
         */
        public Model withCollapsed(boolean collapsed) {
            return new Model(titleRes, iconRes, iconTint, moreRes, lessRes, listener, text, collapsed);
        }
    }
}
