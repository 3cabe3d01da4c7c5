package com.sysator.ui.image_loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.Transformation;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.places.ListIcon;
import com.sysator.common.services.search2.SearchOptions;
import com.sysator.utils.ViewUtils;
import com.sysator.ui.image_loader.transformations.CornerRadiusTransformation;
import com.sysator.ui.image_loader.transformations.NoOpTransformation;
import com.sysator.ui.image_loader.glide.GlideImageLoader;
import com.sysator.ui.image_loader.glide.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * There are two scenarios for using {@code ImageLoader}:<ol>
 * <li> Loading common images in common places (like map search results lists) using Android global context.
 * To utilize this use {@link #defaultLoader()} method.</li>
 * <li> Loading concrete images for some particular view/fragment/activity - use {@link #loaderFor(Context)}</li>
 * </ol>
 */
public class ImageLoader {

    /**
     * A null context falls back to the application context, so callers never receive a loader
     * without a context.
     */
    public ImageRequestBuilder loaderFor(Context context) {
        if (context != null) {
            return GlideImageLoader.create(context);
        } else {
            return defaultLoader();
        }
    }

    /**
     * Uses the global application context; meant for shared places such as search result lists.
     */
    public ImageRequestBuilder defaultLoader() {
        return loaderFor(Application.getContext());
    }

    public void loadSearchResultImage(final ImageView imageView, SearchOptions searchOptions) {
        int tintColor = ViewUtils.resolveColor(imageView.getContext(), R.attr.search_result_icon_color);
        loadImage(imageView, searchOptions, tintColor);
    }

    public void loadImage(final ImageView imageView, final SearchOptions searchOptions, final int tintColor) {
        // The tint is set before the request starts, so the placeholder already shows the right
        // filtered state.
        setTint(imageView, searchOptions.includeFavourites, tintColor);
        if (searchOptions.text != null) {
            List<Transformation<Bitmap>> transformations = new ArrayList<>();
            // A score selects a corner-radius transformation; otherwise the transformation h is
            // used.
            if (searchOptions.score != null) {
                transformations.add(new CornerRadiusTransformation(searchOptions.score));
            } else {
                transformations.add(new CenterCrop());
            }
            if (searchOptions.maxResults != null) {
                transformations.add(new jp.wasabeef.glide.transformations.ColorFilterTransformation(searchOptions.maxResults));
            }
            defaultLoader()
                    .asBitmap()
                    .load(searchOptions.text)
                    .placeholder(searchOptions.radius)
                    .error(searchOptions.radius)
                    .transforms(toTransformations(transformations))
                    .listener(new ImageLoadListener<Bitmap>() {
                        @Override
                        public void onLoadFinished(boolean isFromCache) {
                            // Only cache hits reapply the tint, here based on isFiltered rather
                            // than includeFavourites.
                            if (isFromCache) {
                                setTint(imageView, searchOptions.isFiltered, tintColor);
                            }
                        }
                    })
                    .into(imageView);
        } else {
            // Pending loads are cancelled before the fixed resource is set, so a late result
            // cannot overwrite it.
            defaultLoader().clear(imageView);
            imageView.setImageResource(searchOptions.radius);
        }
    }

    /**
     * Never returns an empty array: an empty list is replaced with a single NoOpTransformation.
     */
    public Transformation<Bitmap>[] toTransformations(List<Transformation<Bitmap>> transformations) {
        if (transformations.isEmpty()) {
            return toTransformations(Collections.singletonList(new NoOpTransformation()));
        } else {
            return transformations.toArray(new Transformation[transformations.size()]);
        }
    }

    private void setTint(ImageView imageView, boolean isFiltered, int tintColor) {
        if (isFiltered) {
            imageView.setColorFilter(tintColor);
        } else {
            imageView.clearColorFilter();
        }
    }

    /**
     * Shows the icon in the view: its picture when it has one, else its drawable, tinted with the
     * colour when the icon is tinted.
     */
    public void display(ImageView imageView, ListIcon icon, int tintColor) {
        loadImage(imageView, new SearchOptions.Builder(icon).withDefaults().build(), tintColor);
    }

    /**
     * The same, tinted like the icons of search results.
     */
    public void display(ImageView imageView, ListIcon icon) {
        display(imageView, icon, ViewUtils.resolveColor(imageView.getContext(), R.attr.search_result_icon_color));
    }

    public BitmapTransitionOptions crossFadeOptions() {
        return BitmapTransitionOptions.withCrossFade();
    }

    /**
     * Intentionally empty; kept so callers can invoke initialization the same way as for other
     * services.
     */
    public void init(Context context) {
        // Nothing to initialize
    }

    /** The request builder for a screen's own requests; the car details load through it. */
    public ImageRequestBuilder glide(Context context) {
        return loaderFor(context);
    }

    /** The car pager's name for defaultLoader. */
    public ImageRequestBuilder requests() {
        return defaultLoader();
    }

    public void loadIcon(ImageView imageView, ListIcon icon, int tintColor) {
        display(imageView, icon, tintColor);
    }
}
