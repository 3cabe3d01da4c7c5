/*
 * Stands in for the map engine's display modes; the stand-in map keeps the mode and draws
 * nothing.
 */
package com.sysator.common.services.engine.map;

/**
 * How the engine lays the map out: with the app's panels, or over the whole screen, and while
 * guiding along the road or by the compass.
 */
public enum MapMode {
    DEFAULT,
    FULLSCREEN,
    DRIVING,
    COMPASS
}
