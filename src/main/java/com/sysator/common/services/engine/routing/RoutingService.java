package com.sysator.common.services.engine.routing;

import com.sysator.common.services.engine.routing.status.GpsState;
import com.sysator.common.services.routing.planner.NavigationState;
import com.sysator.common.services.routing.planner.model.Route;
import com.sysator.common.services.routing.planner.model.RouteOptions;
import com.sysator.common.services.search2.SearchResult;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * The routing engine: plans routes from the device's position, or a chosen start, through the
 * stops to the destination, and guides along the route being driven.
 */
public interface RoutingService {

    /**
     * What became of a stop added to the route.
     */
    class StopAddResult {

        public enum ErrorType {
            GENERIC,
            SAME_STOP
        }

        private final ErrorType errorType;

        public StopAddResult(ErrorType errorType) {
            this.errorType = errorType;
        }

        public boolean isSuccess() {
            return errorType == null;
        }

        /**
         * Why the stop was not added, or null when it was.
         */
        public ErrorType getErrorType() {
            return errorType;
        }
    }

    /**
     * Why no route was planned.
     */
    enum Failure {
        SAME_POINT,
        NO_ROUTE
    }

    class RoutingException extends Exception {
        public final Failure failure;

        public RoutingException(Failure failure) {
            super("No route: " + failure);
            this.failure = failure;
        }
    }

    /**
     * How the guidance runs.
     */
    interface Settings {
        /**
         * True when the guidance follows the compass, as for walking, rather than the road.
         */
        boolean isCompassMode();
    }

    /**
     * Starts a new plan to the destination, from the device's position and with no stops.
     */
    void setDestination(SearchResult destination);

    /**
     * The start of the plan; null starts at the device's position.
     */
    void setOrigin(SearchResult origin);

    SearchResult getOrigin();

    /**
     * Adds a stop before the destination. While navigating the route is planned anew through it.
     */
    StopAddResult addStop(SearchResult stop);

    /**
     * The results of the stops added from now on.
     */
    Flowable<StopAddResult> observeStopAddResults();

    /**
     * Plans the routes of the plan with the options: the best first, then the alternatives.
     * Fails with a RoutingException.
     */
    Single<List<Route>> calculate(RouteOptions options);

    RouteOptions getRouteOptions();

    /**
     * Starts the guidance along the route, from the device's positions or, simulated, along the
     * route itself.
     */
    Completable startNavigation(Route route, boolean simulated);

    /**
     * Leaves the route being driven for one straight to the place, from where the device is.
     */
    void navigateTo(SearchResult place);

    void stopNavigation();

    void skipNextStop();

    void removeNextStop();

    SearchResult getNextStop();

    /**
     * The guidance's state now.
     */
    NavigationState getMonitor();

    /**
     * The user saw the error of a stop that was not added.
     */
    void onErrorAcknowledged();

    Settings getSettings();

    /**
     * The position fix the guidance works from, now and at each change.
     */
    Flowable<GpsState> stateStream();
}
