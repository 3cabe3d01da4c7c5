package com.sysator.common.services.network;

import okhttp3.OkHttpClient;

/**
 * The HTTP client the backend requests share.
 */
public class ApiConfig {

    private final OkHttpClient client = new OkHttpClient();

    public OkHttpClient getClient() {
        return client;
    }
}
