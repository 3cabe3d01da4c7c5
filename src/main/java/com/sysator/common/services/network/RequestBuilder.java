package com.sysator.common.services.network;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Describes one backend request: URL, method, JSON body, whether it carries the device session
 * and how error statuses are handled.
 */
public class RequestBuilder {

    private final String url;
    private JSONObject body;
    private HttpMethods.HttpMethod method = HttpMethods.HttpMethod.GET;
    private ErrorHandler errorHandler = new ErrorHandler();
    private boolean authenticated;
    private final Map<String, String> headers = new HashMap<>();
    private Interceptor interceptor;

    private RequestBuilder(String url) {
        this.url = url;
    }

    public static RequestBuilder forUrl(String url) {
        return new RequestBuilder(url);
    }

    public RequestBuilder withBody(JSONObject body) {
        this.body = body;
        return this;
    }

    public RequestBuilder withMethod(HttpMethods.HttpMethod method) {
        this.method = method;
        return this;
    }

    public RequestBuilder withErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    public RequestBuilder withAuthentication(boolean authenticated) {
        this.authenticated = authenticated;
        return this;
    }

    /**
     * Headers sent with the request besides the usual ones, such as a provider's key.
     */
    public RequestBuilder headers(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    /**
     * Sees the request and its answer on the network, for example to make the answer cacheable.
     */
    public RequestBuilder interceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public String getUrl() {
        return url;
    }

    public JSONObject getBody() {
        return body;
    }

    public HttpMethods.HttpMethod getMethod() {
        return method;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
