/*
 * Stands in for the map engine's native renderer (libcor3), which draws the map with OpenGL. The
 * stand-in is plain Java without a GL context, so it has nothing to set up, release or draw:
 * Cor3GLSurfaceView paints the map's plain background instead.
 */
package com.sysator.libmi9.cor3;

/**
 * The engine's rendering entry points.
 */
public final class Cor3Jni {

    private Cor3Jni() {
    }

    public static void nativeInitGraphics() {
    }

    public static void nativeReleaseGraphics() {
    }

    /**
     * Draws one frame: with graphics on the surface, otherwise into the engine's own buffer.
     */
    public static void nativeRender() {
    }
}
