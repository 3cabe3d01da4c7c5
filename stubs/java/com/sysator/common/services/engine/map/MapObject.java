/*
 * Stands in for the map engine's map object, which draws the map and its layers. The stand-in
 * draws nothing; it keeps what the app sets on it so the app can read it back.
 */
package com.sysator.common.services.engine.map;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's map: its layers, camera and markers.
 */
public class MapObject {

    private final Map<String, String> backgrounds = new HashMap<>();

    /**
     * Shows the items of an index as a map layer, drawn with the named style.
     */
    public void setBackground(String indexId, int priority, String style, Object options) {
        backgrounds.put(indexId, style);
    }
}
