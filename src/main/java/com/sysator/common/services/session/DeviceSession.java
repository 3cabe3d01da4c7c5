package com.sysator.common.services.session;

import com.sysator.common.services.country.model.Country;
import com.sysator.common.services.country.model.ProductQuery;
import com.sysator.common.services.network.ApiConfig;
import com.sysator.common.services.network.ApiRequest;
import com.sysator.common.services.network.RequestClient;

import org.json.JSONObject;

import rx.j;

/**
 * Device registration and session handling against the backend, plus request builders bound to
 * that session.
 */
public interface DeviceSession {

    /**
     * Adds the screen density bucket as a query parameter.
     */
    String buildUrl(String urlWithParameters);

    ApiRequest createRequest(ApiConfig config);

    @Deprecated
    RequestClient createLegacyRequest(ApiConfig config);

    /**
     * Completes at once when a session is stored, otherwise activates first.
     */
    j<Void> ensureActivated();
    j<Void> syncDevice();
    j<Country> fetchCountry();
    j<ProductQuery> fetchCountryInfo(Country country);
    j<JSONObject> fetchItem(long ndId);

    JSONObject buildPayload();

    String getUid();
    String getSessionId();
    /**
     * True once a non-empty GPU extension has been stored.
     */
    boolean isGpuKnown();

    void clearSession();
}
