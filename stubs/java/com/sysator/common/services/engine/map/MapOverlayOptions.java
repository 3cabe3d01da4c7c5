/*
 * Stands in for the map engine's overlay options, which say how the engine draws the position
 * marker. The stand-in engine keeps them; it draws no marker.
 */
package com.sysator.common.services.engine.map;

/**
 * How the engine draws the position marker on a map.
 */
public class MapOverlayOptions {

    /**
     * The marker's look: a car, or a person on foot.
     */
    public enum Mode {
        CAR,
        PEDESTRIAN
    }

    private final MapObject map;
    private final Mode mode;

    private MapOverlayOptions(MapObject map, Mode mode) {
        this.map = map;
        this.mode = mode;
    }

    /**
     * Builds the options for one map.
     */
    public static class Builder {

        private final MapObject map;
        private Mode mode = Mode.CAR;

        public Builder(MapObject map) {
            this.map = map;
        }

        public Builder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public MapOverlayOptions build() {
            return new MapOverlayOptions(map, mode);
        }
    }
}
