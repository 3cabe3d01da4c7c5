package com.sysator.common.services.signpost;

import com.sysator.common.services.search2.SearchResult;

/**
 * The route being planned or driven.
 */
public interface RouteCalculationService {

    /**
     * The end of the current route, or null without a route.
     */
    SearchResult getDestination();
}
