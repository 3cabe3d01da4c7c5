/*
 * Stands in for the map engine's camera attributes: where the camera looks and how.
 */
package com.sysator.engine.map.camera;

import com.sysator.common.services.search2.CountryQuery;

/**
 * The camera of a map: the point it looks at (null to keep it), its bearing and tilt in degrees,
 * and its scale.
 */
public class CameraAttributes {

    public final CountryQuery center;
    public final float rotation;
    public final float tilt;
    public final float scale;

    public CameraAttributes(CountryQuery center, float rotation, float tilt, float scale) {
        this.center = center;
        this.rotation = rotation;
        this.tilt = tilt;
        this.scale = scale;
    }
}
