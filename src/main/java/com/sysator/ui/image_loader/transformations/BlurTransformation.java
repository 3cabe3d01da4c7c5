/*
 * Glide calls transform with the fetched bitmap, which is scaled and read into an array. blur runs
 * over the rows, then over that result along the columns, and the outcome is written into a pool
 * bitmap. The cache key, equals and hashCode all rest on the same two clamped values, so requests
 * with equal settings share cached results.
 */
package com.sysator.ui.image_loader.transformations;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs a bitmap: it is scaled down by the sampling factor, then each pixel takes the mean of the
 * pixels within the radius, first along the rows, then along the columns.
 */
public class BlurTransformation extends BitmapTransformation {

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        // Both are clamped to at least 1, so the division by sampling below is never by zero.
        this.radius = Math.max(1, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The requested out size is not used: a 1000 by 600 bitmap with sampling 4 comes out 250
        // by 150, and never below 1 by 1.
        final int width = Math.max(1, toTransform.getWidth() / sampling);
        final int height = Math.max(1, toTransform.getHeight() / sampling);
        final Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        final int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        final int[] rows = blur(pixels, width, height, 1, width);
        // The same routine turned on its side: lines are now columns, and each step moves a whole
        // row down.
        final int[] result = blur(rows, height, width, width, 1);
        final Bitmap blurred = pool.get(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(result, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages along lines of the given length; step walks along a line, lineStep to the next one.
     */
    private int[] blur(int[] in, int length, int lines, int step, int lineStep) {
        final int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut at the line's ends, and n counts its pixels: with radius 2,
                // pixel 0 averages pixels 0 to 2 (n is 3), while an inner pixel averages 5.
                for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++, n++) {
                    final int pixel = in[line * lineStep + j * step];
                    // The unsigned shift keeps alpha in 0 to 255 when the top bit is set.
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                }
                // Integer division drops the remainder, so each channel's mean rounds down.
                out[line * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("blur" + radius + "x" + sampling).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlurTransformation && ((BlurTransformation) other).radius == radius
                && ((BlurTransformation) other).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return 31 * radius + sampling;
    }
}
