/*
 * Wraps a Glide request manager and grows one bitmap request step by step: asBitmap starts it, the
 * other builders replace the held request with the option added, and into hands it to Glide, which
 * starts the load. Every builder but asBitmap works on the held request, so asBitmap must come
 * first; clear goes to the manager and needs no request.
 */
package com.sysator.ui.image_loader.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * One image request in the making: a fluent front over Glide that loads bitmaps.
 */
public class ImageRequestBuilder {

    private final RequestManager requests;
    /**
     * Null until asBitmap is called; each builder step stores the builder Glide returns.
     */
    private RequestBuilder<Bitmap> request;

    ImageRequestBuilder(RequestManager requests) {
        this.requests = requests;
    }

    public ImageRequestBuilder asBitmap() {
        request = requests.asBitmap();
        return this;
    }

    public ImageRequestBuilder load(Object model) {
        request = request.load(model);
        return this;
    }

    public ImageRequestBuilder placeholder(@DrawableRes int resourceId) {
        request = request.apply(RequestOptions.placeholderOf(resourceId));
        return this;
    }

    /**
     * What shows while the image loads.
     */
    public ImageRequestBuilder placeholder(Drawable drawable) {
        request = request.apply(RequestOptions.placeholderOf(drawable));
        return this;
    }

    public ImageRequestBuilder error(@DrawableRes int resourceId) {
        request = request.apply(RequestOptions.errorOf(resourceId));
        return this;
    }

    /**
     * Glide applies the given transformations in order, each working on the previous one's output.
     */
    @SafeVarargs
    public final ImageRequestBuilder transforms(Transformation<Bitmap>... transformations) {
        request = request.apply(new RequestOptions().transforms(transformations));
        return this;
    }

    public ImageRequestBuilder centerCrop() {
        request = request.apply(RequestOptions.centerCropTransform());
        return this;
    }

    /**
     * The pixel format the image is decoded to.
     */
    public ImageRequestBuilder format(DecodeFormat format) {
        request = request.apply(RequestOptions.formatOf(format));
        return this;
    }

    public ImageRequestBuilder listener(RequestListener<Bitmap> listener) {
        request = request.listener(listener);
        return this;
    }

    /**
     * Ends the chain: Glide sizes the image to the view and loads into it, and nothing loads until
     * into is called.
     */
    public void into(ImageView view) {
        request.into(view);
    }

    public void into(Target<Bitmap> target) {
        request.into(target);
    }

    /**
     * Cancels what is loading into the view.
     */
    public void clear(View view) {
        // Works through the manager, not the held request, so it cancels whatever this manager is
        // loading into the view.
        requests.clear(view);
    }
}
