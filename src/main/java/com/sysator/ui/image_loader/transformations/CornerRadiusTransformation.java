/*
 * Hands the rounding to Glide's TransformationUtils with the radius rounded to whole pixels, and
 * keys the cache on the class name and that radius.
 */
package com.sysator.ui.image_loader.transformations;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Rounds the bitmap's corners by the given radius in pixels.
 */
public class CornerRadiusTransformation extends BitmapTransformation {

    private final int radius;

    public CornerRadiusTransformation(float radius) {
        // Rounded once here, so 7.6 and 8.0 give equal transformations, the same key and the same
        // cached bitmap.
        this.radius = Math.round(radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight go unused; the corners are cut on the bitmap as it arrives.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((CornerRadiusTransformation.class.getName() + radius).getBytes());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CornerRadiusTransformation && ((CornerRadiusTransformation) other).radius == radius;
    }

    @Override
    public int hashCode() {
        return CornerRadiusTransformation.class.getName().hashCode() + radius;
    }
}
