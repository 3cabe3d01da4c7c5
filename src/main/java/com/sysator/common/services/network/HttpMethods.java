package com.sysator.common.services.network;

/**
 * The HTTP methods the backend requests use.
 */
public final class HttpMethods {

    private HttpMethods() {
    }

    public enum HttpMethod {
        GET,
        POST,
        PUT
    }
}
