package com.sysator.common.services.navigation.map;

/**
 * The overlay modes a screen can put the map back to.
 */
public class OverlayModes {

    public OverlayMode getDefault() {
        return OverlayMode.DEFAULT;
    }
}
