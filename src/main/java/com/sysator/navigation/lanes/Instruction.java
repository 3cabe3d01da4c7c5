/*
 * Immutable, serializable value for one upcoming instruction on the route: its id, maneuver,
 * distance, turn number and the street that follows.
 */
package com.sysator.navigation.lanes;

import java.io.Serializable;

/**
 * One of the instructions ahead on the route.
 */
public final class Instruction implements Serializable {

    public final String id;
    public final Maneuver maneuver;
    public final float distance;
    /**
     * Boxed, so it may be null.
     */
    public final Integer turnNumber;
    public final String nextStreet;

    public Instruction(String id, Maneuver maneuver, float distance, Integer turnNumber, String nextStreet) {
        this.id = id;
        this.maneuver = maneuver;
        this.distance = distance;
        this.turnNumber = turnNumber;
        this.nextStreet = nextStreet;
    }
}
