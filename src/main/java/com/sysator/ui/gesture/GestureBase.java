package com.sysator.ui.gesture;

/**
 * What the map's gesture detectors have in common.
 */
public final class GestureBase {

    private GestureBase() {
    }

    /**
     * Told when the fingers drag the map: where the drag step starts, where it ends, and that it
     * is complete.
     */
    public interface Listener {

        void onMoveFrom(float x, float y);

        void onMoveTo(float x, float y);

        void onMove();
    }
}
