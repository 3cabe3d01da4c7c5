/*
 * Passes the bitmap through untouched and keys the cache on the class name alone, so every
 * instance gives the same key.
 */
package com.sysator.ui.image_loader.transformations;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Leaves the bitmap as it is; used where a request needs at least one transformation.
 */
public class NoOpTransformation extends BitmapTransformation {

    private static final byte[] KEY = NoOpTransformation.class.getName().getBytes();

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Because the input itself is returned, Glide keeps the original resource rather than a
        // new one.
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(KEY);
    }
}
