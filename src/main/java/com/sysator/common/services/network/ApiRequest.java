package com.sysator.common.services.network;

import rx.Single;

/**
 * Sends a request and gives the body of the answer as text.
 */
public interface ApiRequest {

    Single<String> fetch(RequestBuilder request);
}
