package com.sysator.ui.image_loader.glide;

import com.sysator.common.services.network.OkHttpClientFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the Glide module's injected field, as Dagger's generated injector does; it lives in the
 * module's package to reach the protected field.
 */
public final class NlifeGlideModule_MembersInjector implements MembersInjector<NlifeGlideModule> {

    private final Provider<OkHttpClientFactory> factoryOkHttp;

    public NlifeGlideModule_MembersInjector(Provider<OkHttpClientFactory> factoryOkHttp) {
        this.factoryOkHttp = factoryOkHttp;
    }

    @Override
    public void injectMembers(NlifeGlideModule instance) {
        instance.factoryOkHttp = factoryOkHttp.get();
    }
}
