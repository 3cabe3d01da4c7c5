package com.sysator.common.services.analytics;

/**
 * Where the listing tags go.
 */
public interface TagSink {

    void send(String tag);
}
