/*
 * Configures Glide image loading for the app. Network fetches of GlideUrl models go through an
 * OkHttp client taken from an injected factory, and ImageSource models get a loader of their own.
 * The constructor fills in the injected factory field. Each network call then reads the client
 * from that field at the moment Glide issues the request.
 */
package com.sysator.ui.image_loader.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.sysator.app.Application;
import com.sysator.common.services.network.OkHttpClientFactory;
import com.sysator.ui.image_loader.ImageSource;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

public class NlifeGlideModule extends AppGlideModule {
    @Inject
    @NotNull
    protected OkHttpClientFactory factoryOkHttp;

    public NlifeGlideModule() {
        // Injection runs through the application's component, so the Application instance and its
        // component must exist before Glide creates this module.
        Application.getInstance().getAppComponent().inject(this);
    }

    @NotNull
    protected final OkHttpClientFactory getFactoryOkHttp() {
        OkHttpClientFactory factory = this.factoryOkHttp;
        if (factory == null) {
            // Throws Kotlin's UninitializedPropertyAccessException when injection has left the
            // field null.
            Intrinsics.throwUninitializedPropertyAccessException("factoryOkHttp");
        }
        return factory;
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for further modules.
        return false;
    }

    @Override
    public void registerComponents(@NotNull Context context, @NotNull Glide glide, @NotNull Registry registry) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(glide, "glide");
        Intrinsics.checkParameterIsNotNull(registry, "registry");
        // replace drops Glide's default GlideUrl-to-InputStream loaders. The anonymous
        // Call.Factory asks the factory for its client on every request instead of holding one.
        registry.replace(GlideUrl.class, InputStream.class, (ModelLoaderFactory) new OkHttpUrlLoader.Factory((Call.Factory) new Call.Factory() {
            @Override
            public final Call newCall(Request request) {
                return NlifeGlideModule.this.getFactoryOkHttp().getClient().newCall(request);
            }
        }));
        registry.append(ImageSource.class, InputStream.class, (ModelLoaderFactory) new ImageSourceLoader.Factory());
    }
}
