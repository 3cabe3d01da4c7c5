package com.sysator.common.services.remoteconfig;

import com.sysator.common.services.country.model.Country;

import rx.Single;

/**
 * The device and licence backend's endpoints, under the base URL the app is configured with.
 */
public class ConfigRemote {

    private final String baseUrl;

    public ConfigRemote(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public Single<String> getActivationUrl() {
        return url("device/activate");
    }

    public Single<String> getUserUrl() {
        return url("device/user");
    }

    /**
     * The licence for the device, asked for with the revision the app already holds.
     */
    public Single<String> getItemUrl(long revision) {
        return url("license/" + revision);
    }

    public Single<String> getCountryUrl() {
        return url("country");
    }

    public Single<String> getCountryInfoUrl(Country country) {
        return url("country/" + country.alpha3 + "/products");
    }

    public Single<String> getBinfoUrl() {
        return url("binfo");
    }

    /**
     * The configuration of the online place providers for the locale.
     */
    public Single<String> getConfigUrl(String locale) {
        return url("discovery/config?locale=" + locale);
    }

    private Single<String> url(String path) {
        return Single.just(baseUrl + path);
    }
}
