package com.sysator.common.services.signpost.events.radar;

import java.util.Locale;

/**
 * The nearest safety camera ahead on the road, as the guidance monitor reports it.
 */
public class RadarEvent {

    /**
     * The kind of camera: one that measures at a point, or the start or end of a zone that
     * measures the average speed.
     */
    public enum RadarType {
        NONE,
        FIXED,
        ZONE_START,
        ZONE_END
    }

    private final RadarType type;
    private final int distance;
    private final int speedLimit;
    private final boolean announced;

    /**
     * @param distance   metres to the camera
     * @param speedLimit the limit the camera checks, in km/h, or 0 when it is not known
     * @param announced  whether the event plays the camera's sound: the first one of a camera
     */
    public RadarEvent(RadarType type, int distance, int speedLimit, boolean announced) {
        this.type = type;
        this.distance = distance;
        this.speedLimit = speedLimit;
        this.announced = announced;
    }

    /**
     * NONE when no camera lies ahead.
     */
    public RadarType getType() {
        return type;
    }

    public int getDistance() {
        return distance;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    /**
     * The sound that announces the camera, or null when this event plays none.
     */
    public String getSoundName() {
        return announced ? "radar_" + type.name().toLowerCase(Locale.ROOT) : null;
    }
}
