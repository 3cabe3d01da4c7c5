package com.sysator.common.services.navigation.map;

/**
 * How the map draws the routes and markers over itself: as usual, or with the alternatives of the
 * route planner.
 */
public enum OverlayMode {
    DEFAULT,
    ROUTE_PLANNER
}
