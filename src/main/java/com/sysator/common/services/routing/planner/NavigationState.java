package com.sysator.common.services.routing.planner;

import com.sysator.common.services.routing.planner.model.Route;
import com.sysator.common.services.search2.SearchResult;

/**
 * Where the guidance stands on its route: what is left to the next maneuver and to the
 * destination, and the next stop. Without navigation all of it is empty.
 */
public class NavigationState {

    public static final NavigationState IDLE = new NavigationState(null, null, 0, 0, null, false, false, false);

    private final Route route;
    private final Route.Maneuver maneuver;
    private final float distanceToManeuver;
    private final float distanceToDestination;
    private final SearchResult nextStop;
    private final boolean simulated;
    private final boolean rerouted;
    private final boolean arrived;

    public NavigationState(Route route, Route.Maneuver maneuver, float distanceToManeuver, float distanceToDestination,
                           SearchResult nextStop, boolean simulated, boolean rerouted, boolean arrived) {
        this.route = route;
        this.maneuver = maneuver;
        this.distanceToManeuver = distanceToManeuver;
        this.distanceToDestination = distanceToDestination;
        this.nextStop = nextStop;
        this.simulated = simulated;
        this.rerouted = rerouted;
        this.arrived = arrived;
    }

    public boolean isNavigating() {
        return route != null && !arrived;
    }

    public Route getRoute() {
        return route;
    }

    public Route.Maneuver getNextManeuver() {
        return maneuver;
    }

    public float getDistanceToManeuver() {
        return distanceToManeuver;
    }

    public float getDistanceToDestination() {
        return distanceToDestination;
    }

    /**
     * Seconds left to the destination at the route's speed, or null without a route.
     */
    public Float getTimeToDestination() {
        return route == null ? null : distanceToDestination / route.getSpeed();
    }

    /**
     * The next stop not visited yet, or null when only the destination is left.
     */
    public SearchResult getNextStop() {
        return nextStop;
    }

    public boolean isSimulated() {
        return simulated;
    }

    /**
     * True on the update that found the position off the route and planned it anew.
     */
    public boolean isRerouted() {
        return rerouted;
    }

    public boolean isArrived() {
        return arrived;
    }
}
