/*
 * Stands in for the map engine's display modes; the stand-in map keeps the mode and draws
 * nothing.
 */
package com.sysator.common.services.engine.map;

/**
 * How the engine lays the map out: with the app's panels, or over the whole screen.
 */
public enum MapMode {
    DEFAULT,
    FULLSCREEN
}
