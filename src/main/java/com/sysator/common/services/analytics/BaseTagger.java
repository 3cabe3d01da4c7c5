package com.sysator.common.services.analytics;

/**
 * Something that sends tags to the analytics backend.
 */
public interface BaseTagger {
}
