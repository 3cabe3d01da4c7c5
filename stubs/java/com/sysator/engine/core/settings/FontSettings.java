/*
 * Stands in for the map engine's font settings (native in the real app).
 */
package com.sysator.engine.core.settings;

/**
 * The engine's font configuration: the family used when no font file is installed.
 */
public class FontSettings {

    public String getDefaultFamily() {
        return "sans-serif";
    }
}
