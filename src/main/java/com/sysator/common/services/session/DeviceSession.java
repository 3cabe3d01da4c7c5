/*
 * Contract for a device's server session. It covers activating and syncing the device; fetching
 * country, country info and items; building request clients and templated URLs; exposing the
 * registration payload, uid and session id; reporting whether a GPU extension is known; and
 * clearing the session.
 */
package com.sysator.common.services.session;

import com.sysator.common.services.country.model.Country;
import com.sysator.common.services.store.model.ProductQuery;
import com.sysator.common.services.network.ApiConfig;
import com.sysator.common.services.network.ApiRequest;
import com.sysator.common.services.network.RequestClient;

import org.json.JSONObject;

import rx.Single;

public interface DeviceSession {

    String buildUrl(String urlWithParameters);

    ApiRequest createRequest(ApiConfig config);

    @Deprecated
    RequestClient createLegacyRequest(ApiConfig config);

    Single<Void> ensureActivated();
    Single<Void> syncDevice();
    Single<Country> fetchCountry();
    Single<ProductQuery> fetchCountryInfo(Country country);
    Single<JSONObject> fetchItem(long ndId);

    JSONObject buildPayload();

    String getUid();
    String getSessionId();
    boolean isGpuKnown();

    void clearSession();
}
