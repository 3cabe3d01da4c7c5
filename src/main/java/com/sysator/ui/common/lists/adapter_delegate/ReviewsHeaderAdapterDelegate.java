/*
 * Binds a reviews header row on the details_section_header layout by handing the Model's title,
 * icon, tint and action text to SectionHeader.bind, and wraps the Model's Action in a click
 * listener.
 */
package com.sysator.ui.common.lists.adapter_delegate;

import android.content.res.ColorStateList;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * The header of a place's reviews, with the button that shows all of them.
 */
public class ReviewsHeaderAdapterDelegate extends SimpleAdapterDelegate<ReviewsHeaderAdapterDelegate.Model> {

    public ReviewsHeaderAdapterDelegate() {
        super(Model.class, R.layout.details_section_header);
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, Model item) {
        // A null action passes a null listener, which SectionHeader.bind treats as no action: the
        // button is hidden even when actionRes is set, and any listener left on a reused row is
        // cleared.
        SectionHeader.bind(holder.getView(), item.titleRes, item.iconRes, item.iconTint, item.actionRes,
                item.action == null ? null : view -> item.action.perform());
    }

    /**
     * What a tap on a review or on "view all" does.
     */
    public interface Action {
        void perform();
    }

    public static class Model {
        final int titleRes;
        final int iconRes;
        final ColorStateList iconTint;
        final int actionRes;
        final Action action;

        /**
         * An iconRes of 0 hides the provider icon and an actionRes of 0 hides the button; iconTint
         * is applied only when an icon is shown.
         */
        public Model(int titleRes, int iconRes, ColorStateList iconTint, int actionRes, Action action) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.iconTint = iconTint;
            this.actionRes = actionRes;
            this.action = action;
        }
    }
}
