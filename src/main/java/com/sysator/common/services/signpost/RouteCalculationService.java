package com.sysator.common.services.signpost;

import com.sysator.common.services.routing.planner.NavigationState;
import com.sysator.common.services.search2.SearchResult;

import io.reactivex.Flowable;

/**
 * The route being planned or driven.
 */
public interface RouteCalculationService {

    /**
     * The end of the current route, or null without a route.
     */
    SearchResult getDestination();

    /**
     * The first stop of the route still to be visited, or null.
     */
    SearchResult getStop();

    boolean isNavigating();

    /**
     * Whether the routes are planned with alternatives.
     */
    boolean shouldUseAlternatives();

    /**
     * The guidance's state now and at each change.
     */
    Flowable<NavigationState> observeNavigationState();
}
