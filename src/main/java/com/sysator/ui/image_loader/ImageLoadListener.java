package com.sysator.ui.image_loader;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A Glide listener that only wants to know whether an image arrived. It never consumes the
 * result, so Glide still sets the image or the error drawable.
 */
public abstract class ImageLoadListener<T> implements RequestListener<T> {

    public abstract void onLoadFinished(boolean success);

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        onLoadFinished(false);
        return false;
    }

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        onLoadFinished(true);
        return false;
    }
}
