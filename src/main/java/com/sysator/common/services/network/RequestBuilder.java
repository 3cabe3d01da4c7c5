package com.sysator.common.services.network;

import org.json.JSONObject;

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
