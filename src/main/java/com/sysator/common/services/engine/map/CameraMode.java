package com.sysator.common.services.engine.map;

/**
 * How the map's camera looks at the map: straight down, or tilted with the horizon ahead.
 */
public enum CameraMode {
    TOP_DOWN,
    PERSPECTIVE
}
