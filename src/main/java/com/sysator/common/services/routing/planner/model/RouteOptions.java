/*
 * Holds three avoid flags that are fixed when the options are made, so a change of options means a
 * new instance; the class is Serializable and has no other state.
 */
package com.sysator.common.services.routing.planner.model;

import java.io.Serializable;

/**
 * What a route is asked to avoid, and whether alternatives are asked for.
 */
public class RouteOptions implements Serializable {

    private final boolean avoidFerries;
    private final boolean avoidMotorways;
    private final boolean avoidTolls;

    /**
     * The flags are passed in the order ferries, motorways, tolls, which is easy to mix up since
     * all three are booleans.
     */
    public RouteOptions(boolean avoidFerries, boolean avoidMotorways, boolean avoidTolls) {
        this.avoidFerries = avoidFerries;
        this.avoidMotorways = avoidMotorways;
        this.avoidTolls = avoidTolls;
    }

    public boolean isAvoidFerries() {
        return avoidFerries;
    }

    public boolean isAvoidMotorways() {
        return avoidMotorways;
    }

    public boolean isAvoidTolls() {
        return avoidTolls;
    }
}
