/*
 * Stands in for the map engine's exporter of road shields, which draws a road number's shield in
 * the style of the map data. The stand-in engine has no shield styles, so it exports none and the
 * signposts keep their road numbers without a picture.
 */
package com.sysator.core.engine.map;

/**
 * Exports pictures from the map data.
 */
public class RouteMapExporter {

    /**
     * Writes the shield's picture into the folder; null when it cannot be drawn.
     */
    public ShieldExport exportShield(int routeId, String routeNumber, String routeShieldNumber, String folder, int size, String unit) {
        return null;
    }

    /**
     * A picture written to a file.
     */
    public static class ShieldExport {

        private final String path;

        public ShieldExport(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
