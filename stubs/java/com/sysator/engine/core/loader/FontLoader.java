/*
 * Stands in for the map engine's font loader (native in the real app).
 */
package com.sysator.engine.core.loader;

import com.sysator.engine.core.store.FontStore;
import com.sysator.engine.core.style.FontStyle;

import java.io.File;
import java.util.List;

/**
 * Picks the font the map draws with and builds styles of it.
 */
public class FontLoader {

    private final FontStore store;

    public FontLoader(FontStore store) {
        this.store = store;
    }

    /**
     * The first installed font by name, else the default family.
     */
    public String getSelectedFontName() {
        final List<File> files = store.fontFiles();
        if (files.isEmpty()) {
            return store.getDefaultFamily();
        }
        final String name = files.get(0).getName();
        return name.substring(0, name.lastIndexOf('.'));
    }

    public FontStyle buildFont(String name, int textSize, int outlineColor, int shadowColor, int strutThickness) {
        return new FontStyle(name, textSize, outlineColor, shadowColor, strutThickness);
    }
}
