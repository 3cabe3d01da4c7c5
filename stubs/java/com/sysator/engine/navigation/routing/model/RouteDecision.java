/*
 * Stands in for the routing engine's offer of a better route during the guidance.
 */
package com.sysator.engine.navigation.routing.model;

import com.sysator.common.services.routing.planner.model.Route;

/**
 * A route faster than the one followed, with the time it saves; NONE when there is none.
 */
public class RouteDecision {

    public static final RouteDecision NONE = new RouteDecision(null, 0);

    private final Route route;
    private final float timeSaved;

    public RouteDecision(Route route, float timeSaved) {
        this.route = route;
        this.timeSaved = timeSaved;
    }

    public boolean hasBetterRoute() {
        return route != null;
    }

    public Route getRoute() {
        return route;
    }

    /**
     * The seconds the better route saves.
     */
    public float getTimeSaved() {
        return timeSaved;
    }
}
