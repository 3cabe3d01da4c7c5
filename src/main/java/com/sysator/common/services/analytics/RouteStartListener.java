package com.sysator.common.services.analytics;

/**
 * Told when a route starts, to tag where it starts from.
 */
public interface RouteStartListener {

    void trackLocationAndRoute();
}
