/*
 * Stands in for the map engine's set of display modes for guidance.
 */
package com.sysator.common.services.engine.map;

/**
 * The map modes of the guidance: along the road, or by the compass when walking.
 */
public class MapModes {

    public MapMode drivingMode() {
        return MapMode.DRIVING;
    }

    public MapMode compassMode() {
        return MapMode.COMPASS;
    }
}
