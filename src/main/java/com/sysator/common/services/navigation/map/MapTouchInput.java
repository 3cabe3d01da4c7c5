package com.sysator.common.services.navigation.map;

import android.view.MotionEvent;

import com.sysator.map.MapController;
import com.sysator.ui.gesture.TouchInput;

/**
 * Lets the map go of the device's position once the user drags it, so that the camera stays where
 * the user moved it.
 */
public class MapTouchInput implements TouchInput {

    private final MapController mapController;

    public MapTouchInput(MapController mapController) {
        this.mapController = mapController;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mapController.setTrackingMode(MapController.Tracking.Mode.NONE);
        }
    }
}
