/*
 * Binds one Item into a grid cell held by a plain DelegateViewHolder. Each bind first cancels the
 * cell's earlier image load, paints the fallback icon and its optional background, starts a
 * picture load only when the item has a URL, and joins rating and distance into one details line.
 * The item brings ready display strings and its own click listener, so the delegate formats no
 * numbers and navigates nowhere itself.
 */
package com.sysator.automotive.ui.common.lists.adapter_delegate;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.Rating;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;
import com.sysator.ui.image_loader.ImageLoader;
import com.sysator.utils.ViewUtils;

/**
 * One cell of the car's grid of discovered places: the place's picture (or its provider's icon),
 * name, address, rating and distance; the whole cell opens the place.
 */
public class AutomotiveDiscoverSearchAdapterDelegate extends AdapterDelegate<AutomotiveDiscoverSearchAdapterDelegate.Item, AdapterDelegate.DelegateViewHolder> {

    /**
     * Used both to get the image loader for this screen and to resolve the theme's fallback
     * background colour.
     */
    private final Context context;
    private final ImageLoader imageLoader;

    public AutomotiveDiscoverSearchAdapterDelegate(Context context, ImageLoader imageLoader) {
        super(Item.class, R.layout.automotive_discover_search_item);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    protected DelegateViewHolder createViewHolder(View view) {
        return new DelegateViewHolder(view);
    }

    @Override
    public void bindViewHolder(DelegateViewHolder holder, Item item) {
        final View view = holder.getView();
        final ImageView image = view.findViewById(R.id.image);
        // A load still running for the cell's earlier place is cancelled; the provider's icon stands
        // in until the picture loads, and where there is none.
        imageLoader.loaderFor(context).clear(image);
        image.setImageResource(item.iconRes);
        // A colour of 0 means none was given, and the theme's divider colour is used instead.
        if (item.hasIconBackground) {
            image.setBackgroundColor(item.color != 0 ? item.color
                    : ViewUtils.resolveColor(context, R.attr.automotive_list_cell_divider_color));
        } else {
            // Cells are reused, so the background is cleared here; a cell that last showed an item
            // with a background would keep it otherwise.
            image.setBackground(null);
        }
        // With no URL the icon set above stays as the cell's image.
        if (item.imageUrl != null) {
            // Placeholder and error both use the icon, so while loading and after a failed load
            // the cell looks as it does with no picture at all.
            imageLoader.loaderFor(context).load(item.imageUrl).placeholder(item.iconRes).error(item.iconRes).centerCrop().into(image);
        }
        ((TextView) view.findViewById(R.id.title_text)).setText(item.name);
        ((TextView) view.findViewById(R.id.address_text)).setText(item.address);
        final TextView details = view.findViewById(R.id.details_text);
        final StringBuilder text = new StringBuilder();
        // Rating shows only when it has text, and the count is added as given, so 0 shows as
        // "(0)". Example: text "4.5", count 120 and distance "2 km" give "4.5 (120) · 2 km"; with
        // no rating it is just "2 km".
        if (item.rating != null && item.rating.text != null) {
            text.append(item.rating.text).append(" (").append(item.ratingCount).append(")");
        }
        if (item.distance != null) {
            text.append(text.length() > 0 ? " · " : "").append(item.distance);
        }
        // An item with neither rating nor distance sets an empty line, so no text from the cell's
        // earlier item is left behind.
        details.setText(text);
        view.setOnClickListener(item.clickListener);
    }

    public static class Item {

        @DrawableRes
        final int iconRes;
        final boolean hasIconBackground;
        final String name;
        final String address;
        final Rating rating;
        final int ratingCount;
        final FavouriteSource source;
        final String distance;
        final String imageUrl;
        /**
         * Background for the icon when hasIconBackground is set; 0 falls back to the theme colour.
         */
        @ColorInt
        final int color;
        final View.OnClickListener clickListener;

        public Item(@DrawableRes int iconRes, boolean hasIconBackground, String name, String address, Rating rating,
                    int ratingCount, FavouriteSource source, String distance, String imageUrl, @ColorInt int color,
                    View.OnClickListener clickListener) {
            this.iconRes = iconRes;
            this.hasIconBackground = hasIconBackground;
            this.name = name;
            this.address = address;
            this.rating = rating;
            this.ratingCount = ratingCount;
            this.source = source;
            this.distance = distance;
            this.imageUrl = imageUrl;
            this.color = color;
            this.clickListener = clickListener;
        }
    }
}
