package com.sysator.common.services.guidance.instructions.model;

import com.sysator.common.services.routing.planner.model.Route;

import java.io.Serializable;

/**
 * A maneuver as the roadbook lists it: the route's instruction (the turn and the place it is made
 * at) and the distance driven to it from the maneuver before, or from the start.
 */
public class Maneuver implements Serializable {

    private final Route.Maneuver instruction;
    private final float distance;

    public Maneuver(Route.Maneuver instruction, float distance) {
        this.instruction = instruction;
        this.distance = distance;
    }

    public Route.Maneuver getInstruction() {
        return instruction;
    }

    /**
     * In metres.
     */
    public float getDistance() {
        return distance;
    }
}
