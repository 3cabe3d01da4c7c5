package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.sysator.ui.image_loader.glide.NlifeGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor generates for the app's AppGlideModule, written out by
 * hand because the build runs no annotation processor. Glide looks it up by this name when it
 * starts and applies the app's module through it.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final NlifeGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new NlifeGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
