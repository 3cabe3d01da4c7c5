package com.sysator.common.services.network;

/**
 * Runs the requests of a service that talks to a server of its own rather than to the backend.
 */
public interface HttpClient {

    RequestClient getExecutor();
}
