package com.sysator.ui.common.lists.adapter_delegate;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * A row that is one picture across the list, such as a screen's banner.
 */
public class ImageAdapterDelegate extends SimpleAdapterDelegate<ImageAdapterDelegate.ImageItem> {

    public ImageAdapterDelegate() {
        super(ImageItem.class, R.layout.list_image_item);
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, ImageItem item) {
        final ImageView image = (ImageView) holder.findView(R.id.list_image);
        image.setImageResource(item.image);
        if (item.tintColor != null) {
            image.setColorFilter(item.tintColor);
        } else {
            image.clearColorFilter();
        }
    }

    public static class ImageItem {
        @DrawableRes
        public final int image;
        /**
         * The colour the picture is tinted with, or null to keep its own colours.
         */
        @ColorInt
        public final Integer tintColor;

        public ImageItem(@DrawableRes int image, Integer tintColor) {
            this.image = image;
            this.tintColor = tintColor;
        }
    }
}
