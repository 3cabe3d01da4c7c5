/*
 * Binds a reviews section header by passing the fields of a ReviewsHeaderItem to
 * SectionHeader.bind over the details_section_header layout. The item's Action is turned into a
 * View click listener, or left null when the item has none.
 */
package com.sysator.automotive.ui.common.lists.adapter_delegate;

import android.content.res.ColorStateList;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapter_delegate.SectionHeader;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * The car details' reviews header: title, provider icon and an optional view-all action.
 */
public class AutomotiveReviewsHeaderAdapterDelegate extends SimpleAdapterDelegate<AutomotiveReviewsHeaderAdapterDelegate.ReviewsHeaderItem> {

    public AutomotiveReviewsHeaderAdapterDelegate() {
        super(ReviewsHeaderItem.class, R.layout.details_section_header);
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, ReviewsHeaderItem item) {
        // A null action gives SectionHeader.bind a null listener. Otherwise each click calls
        // perform() and drops the clicked view.
        SectionHeader.bind(holder.getView(), item.titleRes, item.iconRes, item.iconTint, item.actionRes,
                item.action == null ? null : view -> item.action.perform());
    }

    /**
     * The header's callback takes no arguments, so code that builds header items never sees the
     * clicked View.
     */
    public interface Action {
        void perform();
    }

    /**
     * Holds the header's data, fixed at construction. The fields are package-private, so the
     * delegate reads them directly.
     */
    public static class ReviewsHeaderItem {
        final int titleRes;
        final int iconRes;
        final ColorStateList iconTint;
        final int actionRes;
        final Action action;

        public ReviewsHeaderItem(int titleRes, int iconRes, ColorStateList iconTint, int actionRes, Action action) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.iconTint = iconTint;
            this.actionRes = actionRes;
            this.action = action;
        }
    }
}
