package com.sysator.common.services.search2;

import com.sysator.common.services.places.RouteEvent;

/**
 * A public transport stop that serves a place; tapping it on the details screen acts on the route
 * to it.
 */
public abstract class TransportStop extends RouteEvent {

    public abstract String getName();
}
