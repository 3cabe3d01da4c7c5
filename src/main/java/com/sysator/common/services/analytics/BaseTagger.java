package com.sysator.common.services.analytics;

/**
 * Something that sends tags to the analytics backend.
 */
public interface BaseTagger {

    /**
     * The ad segment of the remote config that the user is in; null for none.
     */
    void setAdSegmentId(String adSegmentId);
}
