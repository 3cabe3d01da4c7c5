/*
 * Joins TagListener and Tagger into one type that adds no members.
 */
package com.sysator.common.services.analytics;

public interface TaggingListener extends TagListener, Tagger {}
