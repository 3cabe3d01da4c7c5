package com.sysator.common.services.analytics;

/**
 * Where the listing tags go.
 */
public interface TagSink {

    /**
     * Sends the JSON payload of one listing click under its action's name.
     */
    void send(String action, String payload);
}
