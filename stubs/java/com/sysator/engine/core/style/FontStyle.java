/*
 * Stands in for a font style built by the map engine (native in the real app).
 */
package com.sysator.engine.core.style;

/**
 * A font at a size with its outline, shadow and strut.
 */
public class FontStyle {

    public final String name;
    public final int textSize;
    public final int outlineColor;
    public final int shadowColor;
    public final int strutThickness;

    public FontStyle(String name, int textSize, int outlineColor, int shadowColor, int strutThickness) {
        this.name = name;
        this.textSize = textSize;
        this.outlineColor = outlineColor;
        this.shadowColor = shadowColor;
        this.strutThickness = strutThickness;
    }
}
