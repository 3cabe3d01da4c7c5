package com.sysator.common.services.network;

/**
 * Runs requests with the configuration's HTTP client. The requests carry no device session.
 */
public class HttpClientImpl implements HttpClient {

    private final RequestClient executor;

    public HttpClientImpl(ApiConfig apiConfig) {
        this.executor = new RequestClientImpl(new ApiRequestImpl(apiConfig.getClient(), null));
    }

    @Override
    public RequestClient getExecutor() {
        return executor;
    }
}
