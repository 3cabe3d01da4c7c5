/*
 * Stands in for the map engine's route display modes; the stand-in map keeps the mode and draws
 * no route.
 */
package com.sysator.engine.map.route;

/**
 * How the map shows the route: following the position, or the whole route at once.
 */
public enum RouteMode {
    DEFAULT,
    OVERVIEW
}
