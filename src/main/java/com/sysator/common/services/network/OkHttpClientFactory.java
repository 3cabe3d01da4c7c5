package com.sysator.common.services.network;

import okhttp3.OkHttpClient;

/**
 * Gives the HTTP client that a component outside the app's services, such as the image loader,
 * sends its requests with.
 */
public interface OkHttpClientFactory {

    OkHttpClient getClient();
}
