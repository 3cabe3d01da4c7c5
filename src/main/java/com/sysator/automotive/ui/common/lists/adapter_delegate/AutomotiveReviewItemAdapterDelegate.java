/*
 * Binds each review (a Tip) by handing it to the phone's ReviewItemAdapterDelegate. That delegate
 * is made once in the constructor and reused for every row, over the details_review_row layout
 * given to the superclass.
 */
package com.sysator.automotive.ui.common.lists.adapter_delegate;

import com.sysator.common.services.search2.Tip;
import com.sysator.ui.common.lists.adapter_delegate.ReviewItemAdapterDelegate;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;
import com.sysator.ui.image_loader.ImageLoader;

/**
 * A review in the car details, bound as the phone's review row.
 */
public class AutomotiveReviewItemAdapterDelegate extends SimpleAdapterDelegate<Tip> {

    private final ReviewItemAdapterDelegate row;

    public AutomotiveReviewItemAdapterDelegate(ImageLoader imageLoader) {
        super(Tip.class, com.kartatech.karta.gps.huawei.R.layout.details_review_row);
        row = new ReviewItemAdapterDelegate(imageLoader);
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, Tip item) {
        // Each bind wraps the review in a new Model with null as its second value. The shared
        // delegate then fills the holder exactly as it would a phone row.
        row.bindViewHolder(holder, new ReviewItemAdapterDelegate.Model(item, null));
    }
}
