/*
 * Binds a place's photos row. The header goes through SectionHeader.bind with the item's title,
 * provider icon, tint and view-all action, and the photos go into a horizontal RecyclerView. Each
 * bind wraps every Photo in a BasicImageViewListAdapterDelegate.Model and sets a new layout
 * manager and ListAdapter. That adapter's delegate shares this delegate's ImageLoader and the
 * item's photo listener.
 */
package com.sysator.ui.common.lists.adapter_delegate.gallery;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.search2.Photo;
import com.sysator.ui.common.lists.adapter_delegate.BasicImageViewListAdapterDelegate;
import com.sysator.ui.common.lists.adapter_delegate.SectionHeader;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;
import com.sysator.ui.common.lists.items.PhotosItem;
import com.sysator.ui.image_loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The details row of a place's photos: the section's header over a strip of thumbnails.
 */
public class DetailsThumbnailsAdapterDelegate extends SimpleAdapterDelegate<PhotosItem> {

    private final ImageLoader imageLoader;

    public DetailsThumbnailsAdapterDelegate(ImageLoader imageLoader) {
        super(PhotosItem.class, R.layout.details_photos_row);
        this.imageLoader = imageLoader;
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, PhotosItem item) {
        // The view-all button shows only when viewAllRes is non-zero and viewAllListener is
        // non-null.
        SectionHeader.bind(holder.getView(), item.titleRes, item.iconRes, item.iconTint, item.viewAllRes, item.viewAllListener);

        // An empty photo list gives an empty strip, but the header is still bound.
        final List<BasicImageViewListAdapterDelegate.Model> thumbnails = new ArrayList<>();
        for (Photo photo : item.photos) {
            thumbnails.add(new BasicImageViewListAdapterDelegate.Model(photo));
        }
        final RecyclerView strip = (RecyclerView) holder.findView(R.id.photos_list);
        // A new layout manager and adapter are made on every bind, so a recycled row shows only
        // the photos of the item just bound.
        strip.setLayoutManager(new LinearLayoutManager(holder.getContext(), LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(new ListAdapter<>(thumbnails, new BasicImageViewListAdapterDelegate(imageLoader, item.photoListener)));
    }
}
