package com.sysator.common.services.engine.map;

import com.sysator.settings.BooleanSetting;

/**
 * The camera mode the user chose for the map: tilted when the 3D perspective is on.
 */
public class CameraModeService {

    private final BooleanSetting perspective3d;

    public CameraModeService(BooleanSetting perspective3d) {
        this.perspective3d = perspective3d;
    }

    public CameraMode getCameraMode() {
        return perspective3d.get() ? CameraMode.PERSPECTIVE : CameraMode.TOP_DOWN;
    }
}
