package com.sysator.common.services.network;

import okhttp3.OkHttpClient;

/**
 * The HTTP client the requests to one server share, and the server's base URL where the requests
 * are built from one.
 */
public class ApiConfig implements OkHttpClientFactory {

    private final OkHttpClient client = new OkHttpClient();
    private final String baseUrl;

    public ApiConfig() {
        this(null);
    }

    public ApiConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    @Override

    public OkHttpClient getClient() {
        return client;
    }
}
