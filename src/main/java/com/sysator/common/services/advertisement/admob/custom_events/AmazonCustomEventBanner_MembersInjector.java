/*
 * A Dagger members injector that fills the advertisementService field of an
 * AmazonCustomEventBanner from a provider, either through an instance or through a static call.
 */
package com.sysator.common.services.advertisement.admob.custom_events;

import com.sysator.common.services.advertisement.AdConstants;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AmazonCustomEventBanner_MembersInjector implements MembersInjector<AmazonCustomEventBanner> {
    private final Provider<AdConstants> advertisementServiceProvider;

    public AmazonCustomEventBanner_MembersInjector(Provider<AdConstants> advertisementServiceProvider) {
        this.advertisementServiceProvider = advertisementServiceProvider;
    }

    public static MembersInjector<AmazonCustomEventBanner> create(Provider<AdConstants> advertisementServiceProvider) {
        return new AmazonCustomEventBanner_MembersInjector(advertisementServiceProvider);
    }

    @Override
    public void injectMembers(AmazonCustomEventBanner instance) {
        // The instance form rejects a null target with an explicit message. The static form has no
        // such check and fails when it writes the field.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked again on every injection, so each call gets whatever instance
            // the provider returns at that moment.
            instance.advertisementService = this.advertisementServiceProvider.get();
        }
    }

    public static void injectAdvertisementService(AmazonCustomEventBanner instance, Provider<AdConstants> advertisementServiceProvider) {
        instance.advertisementService = advertisementServiceProvider.get();
    }
}
