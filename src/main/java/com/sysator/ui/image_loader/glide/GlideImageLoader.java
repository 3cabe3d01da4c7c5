package com.sysator.ui.image_loader.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Starts image requests bound to a context's lifecycle.
 */
public final class GlideImageLoader {

    private GlideImageLoader() {
    }

    public static ImageRequestBuilder create(Context context) {
        return new ImageRequestBuilder(Glide.with(context));
    }
}
