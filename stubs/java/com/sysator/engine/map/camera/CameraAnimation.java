/*
 * Stands in for the map engine's camera animations. The stand-in engine draws nothing, so it
 * moves the camera straight to where an animation ends.
 */
package com.sysator.engine.map.camera;

/**
 * How the camera moves from one state to the next.
 */
public class CameraAnimation {

    public enum Interpolation {
        LINEAR,
        EASE_IN_OUT
    }
}
