/*
 * Lets Glide take an ImageSource as a model. Glide's registry asks the factory, which fetches the
 * registered GlideUrl loader; each load turns the source's address into a GlideUrl and hands the
 * width, height and options on to that loader, so fetching and caching are left to it.
 */
package com.sysator.ui.image_loader.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.sysator.ui.image_loader.ImageSource;

import java.io.InputStream;

/**
 * Loads an ImageSource from its address, through the loader Glide has for web addresses.
 */
public class ImageSourceLoader implements ModelLoader<ImageSource, InputStream> {

    private final ModelLoader<GlideUrl, InputStream> urlLoader;

    ImageSourceLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull ImageSource source, int width, int height, @NonNull Options options) {
        return urlLoader.buildLoadData(new GlideUrl(source.getAddress()), width, height, options);
    }

    @Override
    public boolean handles(@NonNull ImageSource source) {
        // Claims every ImageSource, so whatever the address holds is left to the URL loader to
        // fetch or fail.
        return true;
    }

    /**
     * Makes the loader from the registry's loader for web addresses.
     */
    public static class Factory implements ModelLoaderFactory<ImageSource, InputStream> {

        @NonNull
        @Override
        public ModelLoader<ImageSource, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ImageSourceLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        /**
         * Holds nothing of its own, so there is nothing to release.
         */
        @Override
        public void teardown() {
        }
    }
}
