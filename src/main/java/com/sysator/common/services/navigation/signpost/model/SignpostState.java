package com.sysator.common.services.navigation.signpost.model;

/**
 * Whether the guidance shows a signpost over the map.
 */
public class SignpostState {

    private final boolean visible;

    public SignpostState(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
