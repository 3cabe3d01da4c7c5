package com.sysator.ui.route_planner;

import com.sysator.common.services.search2.SearchResult;

/**
 * What the route planner shows: the plan's ends, and whether its routes are being worked out,
 * ready or failed.
 */
public class RoutePlannerState {

    /**
     * Why no route could be planned.
     */
    public enum ErrorReason {
        SAME_POINT,
        NO_ROUTE
    }

    private final int calculationId;
    private final SearchResult origin;
    private final SearchResult destination;
    private final boolean calculating;
    private final ErrorReason errorReason;
    private final boolean locationWarningVisible;

    public RoutePlannerState(int calculationId, SearchResult origin, SearchResult destination, boolean calculating, ErrorReason errorReason,
                             boolean locationWarningVisible) {
        this.locationWarningVisible = locationWarningVisible;
        this.calculationId = calculationId;
        this.origin = origin;
        this.destination = destination;
        this.calculating = calculating;
        this.errorReason = errorReason;
    }

    /**
     * Tells the calculations apart: each one has a new id.
     */
    public int getCalculationId() {
        return calculationId;
    }

    /**
     * The start of the route, or null for the device's position.
     */
    public SearchResult getOrigin() {
        return origin;
    }

    public SearchResult getDestination() {
        return destination;
    }

    public boolean isCalculating() {
        return calculating;
    }

    public boolean isError() {
        return errorReason != null;
    }

    public ErrorReason getErrorReason() {
        return errorReason;
    }

    /**
     * Whether the location is off or the device's position not known, which the planner warns of.
     */
    public boolean isLocationWarningVisible() {
        return locationWarningVisible;
    }

    public boolean isRouteReady() {
        return !calculating && errorReason == null;
    }
}
