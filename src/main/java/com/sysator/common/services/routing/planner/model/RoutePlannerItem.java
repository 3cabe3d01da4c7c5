package com.sysator.common.services.routing.planner.model;

import com.sysator.common.services.guidance.instructions.model.Maneuver;

/**
 * An item of a route's plan: one of its maneuvers, listed in the order they are driven.
 */
public class RoutePlannerItem extends Maneuver {

    public RoutePlannerItem(Route.Maneuver instruction, float distance) {
        super(instruction, distance);
    }
}
