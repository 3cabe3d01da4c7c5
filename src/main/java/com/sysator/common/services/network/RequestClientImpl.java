/*
 * Wraps an ApiRequest so each answer's text is parsed into a JSON object or array, the parsing
 * done in map once the fetch has succeeded.
 */
package com.sysator.common.services.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.exceptions.Exceptions;

/**
 * Parses the answers of an ApiRequest as JSON; an answer that does not parse fails the Single.
 */
public class RequestClientImpl implements RequestClient {

    private final ApiRequest request;

    public RequestClientImpl(ApiRequest request) {
        this.request = request;
    }

    @Override
    public Single<JSONObject> execute(RequestBuilder builder) {
        return request.fetch(builder).map(RequestClientImpl::toObject);
    }

    @Override
    public Single<JSONArray> executeArray(RequestBuilder builder) {
        return request.fetch(builder).map(RequestClientImpl::toArray);
    }

    private static JSONObject toObject(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            // JSONException is checked and map cannot throw it, so propagate wraps it in a
            // RuntimeException the Single fails with; an empty body, as sent for a missing
            // response body, fails here too.
            throw Exceptions.propagate(e);
        }
    }

    private static JSONArray toArray(String text) {
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            throw Exceptions.propagate(e);
        }
    }
}
