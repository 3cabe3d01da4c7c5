/*
 * Stands in for the map engine's native renderer (libcor3), which draws the map with OpenGL. The
 * stand-in is plain Java and has no GL context: it keeps the state of the graphics and counts the
 * frames asked of it, while Cor3GLSurfaceView paints the map's plain background.
 */
package com.sysator.libmi9.cor3;

/**
 * The engine's rendering entry points.
 */
public final class Cor3Jni {

    private static boolean graphicsInitialized;
    private static long framesRendered;

    private Cor3Jni() {
    }

    public static synchronized void nativeInitGraphics() {
        graphicsInitialized = true;
    }

    public static synchronized void nativeReleaseGraphics() {
        graphicsInitialized = false;
    }

    /**
     * Draws one frame: with graphics on the surface, otherwise into the engine's own buffer.
     */
    public static synchronized void nativeRender() {
        framesRendered++;
    }

    public static synchronized boolean isGraphicsInitialized() {
        return graphicsInitialized;
    }

    public static synchronized long getFramesRendered() {
        return framesRendered;
    }
}
