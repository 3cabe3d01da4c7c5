/*
 * Binds a photos section. SectionHeader.bind fills the header from a ThumbnailsItem, and the
 * photos_list RecyclerView below it gets a horizontal layout and a new DelegateAdapter with a
 * single AutomotiveBasicImageViewListAdapterDelegate. Each Photo is wrapped in an ImageItem that
 * carries the item's click listener. The ImageLoader given at construction goes to the image
 * delegate made on each bind.
 */
package com.sysator.automotive.ui.common.lists.adapter_delegate;

import android.content.res.ColorStateList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.search2.Photo;
import com.sysator.ui.common.lists.adapter_delegate.SectionHeader;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;
import com.sysator.ui.image_loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The car details' photos: a section header over a strip of thumbnails.
 */
public class AutomotiveThumbnailsAdapterDelegate extends SimpleAdapterDelegate<AutomotiveThumbnailsAdapterDelegate.ThumbnailsItem> {

    private final ImageLoader imageLoader;

    public AutomotiveThumbnailsAdapterDelegate(ImageLoader imageLoader) {
        super(ThumbnailsItem.class, R.layout.details_photos_row);
        this.imageLoader = imageLoader;
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, ThumbnailsItem item) {
        // Unlike the reviews header, this action is already a View.OnClickListener and is passed
        // through as it is.
        SectionHeader.bind(holder.getView(), item.titleRes, item.iconRes, item.iconTint, item.actionRes, item.action);
        final RecyclerView strip = (RecyclerView) holder.findView(R.id.photos_list);
        // A new layout manager and a new adapter are set on every bind, so a recycled row shows
        // only the photos of the item now bound.
        strip.setLayoutManager(new LinearLayoutManager(holder.getContext(), LinearLayoutManager.HORIZONTAL, false));
        final DelegateAdapter adapter = new DelegateAdapter.DelegateAdapterBuilder()
                .addDelegate(new AutomotiveBasicImageViewListAdapterDelegate(imageLoader))
                .build();
        // The photo order is kept: three photos give three ImageItems in the same order, all
        // sharing item.listener.
        final List<Object> images = new ArrayList<>();
        // photos must not be null, since the loop would throw. An empty list leaves the strip with
        // an empty adapter.
        for (final Photo photo : item.photos) {
            images.add(new AutomotiveBasicImageViewListAdapterDelegate.ImageItem(photo, item.listener));
        }
        adapter.setItems(images);
        strip.setAdapter(adapter);
    }

    public static class ThumbnailsItem {
        final int titleRes;
        final int iconRes;
        final ColorStateList iconTint;
        final int actionRes;
        final View.OnClickListener action;
        final List<Photo> photos;
        /**
         * Receives taps on single thumbnails, while action handles the header's action.
         */
        final AutomotiveBasicImageViewListAdapterDelegate.ItemClickListener listener;

        public ThumbnailsItem(int titleRes, int iconRes, ColorStateList iconTint, int actionRes, View.OnClickListener action,
                              List<Photo> photos, AutomotiveBasicImageViewListAdapterDelegate.ItemClickListener listener) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.iconTint = iconTint;
            this.actionRes = actionRes;
            this.action = action;
            this.photos = photos;
            this.listener = listener;
        }
    }
}
