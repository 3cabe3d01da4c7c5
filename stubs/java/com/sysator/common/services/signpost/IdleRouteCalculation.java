/*
 * Stands in for the routing engine's route calculation, which the engine stand-in does not run:
 * no route is ever planned or driven, so there is no destination.
 */
package com.sysator.common.services.signpost;

import com.sysator.common.services.search2.SearchResult;

/**
 * A route calculation that has no route.
 */
public class IdleRouteCalculation implements RouteCalculationService {

    @Override
    public SearchResult getDestination() {
        return null;
    }
}
