package com.sysator.ui.image_loader.glide;

import android.content.Context;

import com.bumptech.glide.j;
import com.bumptech.glide.load.c.g_2;
import com.bumptech.glide.load.c.o;
import com.sysator.app.Injector;
import com.sysator.common.services.network.OkHttpClientFactory;
import com.sysator.ui.image_loader.ImageSource;

import e.f.b.k;

import java.io.InputStream;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

/**
 * Glide module that routes generic network image loads through the app's shared OkHttp client and
 * registers a loader for ImageSource models.
 */
public class NlifeGlideModule extends com.bumptech.glide.d.a_2 {
    @Inject
    @NotNull
    protected OkHttpClientFactory factoryOkHttp;

    public NlifeGlideModule() {
        // Injection runs in the constructor, so the factory field is set before Glide calls any
        // registration method.
        Injector.inject(this);
    }

    @NotNull
    protected final OkHttpClientFactory getFactoryOkHttp() {
        OkHttpClientFactory factory = this.factoryOkHttp;
        if (factory == null) {
            k.b("factoryOkHttp");
        }
        return factory;
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public void a(@NotNull Context context, @NotNull com.bumptech.glide.e_2 glide, @NotNull j registry) {
        k.b(context, "context");
        k.b(glide, "glide");
        k.b(registry, "registry");
        // Replaces the default network loader. The client is looked up on each call rather than
        // captured once, so a client the factory swaps in later is used for new requests.
        registry.b(g_2.class, InputStream.class, (o) new com.bumptech.glide.integration.okhttp3.c_2.a_2((Call.Factory) new Call.Factory() {
            @Override
            public final Call newCall(Request request) {
                return NlifeGlideModule.this.getFactoryOkHttp().getClient().newCall(request);
            }
        }));
        // Appended, so loaders already registered for ImageSource keep precedence over this one.
        registry.a(ImageSource.class, InputStream.class, (o) new ImageSourceLoader.Factory());
    }
}
