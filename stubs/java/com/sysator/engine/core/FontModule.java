/*
 * Stands in for the map engine's font module (native in the real app). The fonts are the font
 * files in one folder; without any, the platform's sans-serif family is used.
 */
package com.sysator.engine.core;

import com.sysator.engine.core.loader.FontLoader;
import com.sysator.engine.core.settings.FontSettings;
import com.sysator.engine.core.store.FontStore;

import java.io.File;

/**
 * The engine's font services over one folder of font files.
 */
public class FontModule {

    private final FontSettings fontSettings = new FontSettings();
    private final FontStore fontStore;
    private final FontLoader fontLoader;

    public FontModule(File fontDir) {
        this.fontStore = new FontStore(fontDir, fontSettings);
        this.fontLoader = new FontLoader(fontStore);
    }

    public FontLoader getFontLoader() {
        return fontLoader;
    }

    public FontStore getFontStore() {
        return fontStore;
    }

    public FontSettings getFontSettings() {
        return fontSettings;
    }
}
