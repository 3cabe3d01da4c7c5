/*
 * Stands in for the map engine's font information (native in the real app).
 */
package com.sysator.engine.core.store.info;

import com.sysator.utils.HoursEntry;

/**
 * The font family in use and the file it maps to.
 */
public class FontInfo {

    private final String fontFamily;
    private final HoursEntry<String, String> fontMapping;

    public FontInfo(String fontFamily, HoursEntry<String, String> fontMapping) {
        this.fontFamily = fontFamily;
        this.fontMapping = fontMapping;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public HoursEntry<String, String> getFontMapping() {
        return fontMapping;
    }
}
