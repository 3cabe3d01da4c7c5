/*
 * Shows photo thumbnails in a list. Each ImageItem's small image URL is loaded with the injected
 * ImageLoader into the holder's ImageView, center-cropped, with a theme-coloured placeholder while
 * loading. A click on a thumbnail is forwarded to the item's ItemClickListener together with the
 * holder's current adapter position. Items without a listener get a non-clickable thumbnail.
 */
package com.sysator.automotive.ui.common.lists.adapter_delegate;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.search2.Photo;
import com.sysator.utils.ViewUtils;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;
import com.sysator.ui.image_loader.ImageLoader;

public class AutomotiveBasicImageViewListAdapterDelegate extends AdapterDelegate<AutomotiveBasicImageViewListAdapterDelegate.ImageItem, AutomotiveBasicImageViewListAdapterDelegate.VH> {

    private final ImageLoader imageLoader;

    public static class ImageItem {
        public final Photo item;
        private final ItemClickListener clickListener;

        public ImageItem(Photo photo, @Nullable ItemClickListener clickListener) {
            this.item = photo;
            this.clickListener = clickListener;
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, ImageItem item);
    }

    public AutomotiveBasicImageViewListAdapterDelegate(ImageLoader imageLoader) {
        super(ImageItem.class, R.layout.automotive_details_thumbnail_row_item);
        this.imageLoader = imageLoader;
    }

    @Override
    protected VH createViewHolder(View view) {
        return new VH(view);
    }

    @Override
    public void bindViewHolder(final VH viewHolder, final ImageItem item) {
        // The placeholder colour fills the cell until the bitmap arrives.
        imageLoader.defaultLoader().asBitmap().load(item.item.getSmallUrl()).placeholder(new ColorDrawable(ViewUtils.resolveColor(viewHolder.getContext(),R.attr.automotive_details_list_cell_icon_color))).transforms(new CenterCrop()).into(viewHolder.thumbnail);

        viewHolder.thumbnail.setOnClickListener(v -> onThumbnailClicked(item, viewHolder, v));
        // Must come after setOnClickListener, which on Android makes a view clickable. If done
        // first, an item with a null listener would stay clickable, and its click would reach a
        // null clickListener.
        viewHolder.thumbnail.setClickable(item.clickListener != null);
    }

    /**
     * The position is read at click time, not bind time, so it reflects any moves made since the
     * row was bound.
     */
    private static void onThumbnailClicked(ImageItem item, VH viewHolder, View view) {
        item.clickListener.onItemClick(viewHolder.getAdapterPosition(), item);
    }

    static class VH extends AdapterDelegate.DelegateViewHolder {
        @BindView(R.id.thumbnail) ImageView thumbnail;

        VH(View itemView) {
            super(itemView);
        }
    }

}
