package com.sysator.ui.gesture;

/**
 * Makes the handler of the general gestures on the map: moving, zooming and turning it with the
 * fingers.
 */
public interface GestureFactory {

    TouchInput create();
}
