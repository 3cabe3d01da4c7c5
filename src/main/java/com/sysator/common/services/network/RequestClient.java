package com.sysator.common.services.network;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Single;

/**
 * Runs requests whose answer is a JSON object or a JSON array.
 */
public interface RequestClient {

    Single<JSONObject> execute(RequestBuilder request);

    Single<JSONArray> executeArray(RequestBuilder request);
}
