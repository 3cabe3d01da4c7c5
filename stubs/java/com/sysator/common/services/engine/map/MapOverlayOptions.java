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

    /**
     * How the overlay is drawn over the map.
     */
    public enum Style {
        DEFAULT
    }

    private final MapObject map;
    private final Mode mode;
    private final boolean enabled;

    private MapOverlayOptions(MapObject map, Mode mode, boolean enabled) {
        this.map = map;
        this.mode = mode;
        this.enabled = enabled;
    }

    /**
     * Builds the options for one map.
     */
    public static class Builder {

        private final MapObject map;
        private Mode mode = Mode.CAR;
        private boolean enabled = true;

        public Builder(MapObject map) {
            this.map = map;
        }

        /**
         * The stand-in draws nothing, so it keeps no animation, colour or style.
         */
        public Builder setAnimated(boolean animated) {
            return this;
        }

        public Builder setColor(int color) {
            return this;
        }

        public Builder setStyle(Style style) {
            return this;
        }

        public Builder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Whether the marker is drawn at all.
         */
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public MapOverlayOptions build() {
            return new MapOverlayOptions(map, mode, enabled);
        }
    }
}
