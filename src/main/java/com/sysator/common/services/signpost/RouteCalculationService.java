package com.sysator.common.services.signpost;

import com.sysator.common.services.routing.planner.NavigationState;
import com.sysator.common.services.routing.planner.model.Route;
import com.sysator.common.services.routing.planner.model.RouteOptions;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.engine.navigation.routing.model.RouteDecision;

import io.reactivex.Completable;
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

    /**
     * The route followed, at each change; nothing while there is none.
     */
    Flowable<Route> observeRoute();

    /**
     * The options the routes are planned with, at each change.
     */
    Flowable<RouteOptions> observeRouteOptions();

    /**
     * The route faster than the one followed that the guidance offers, at each change; a decision
     * without a route once there is no offer.
     */
    Flowable<RouteDecision> observeBetterRoute();

    Routing routing();

    /**
     * What the guidance is told about its routes.
     */
    interface Routing {

        BetterRoute betterRoute();
    }

    /**
     * The answer to the offer of a better route: accepting follows it, dismissing keeps the route.
     */
    interface BetterRoute {

        Completable accept();

        Completable dismiss();
    }
}
