/*
 * Holds one product file the app carries itself as an immutable record: a numeric id, file name,
 * kind from the Type enum, path and integer version. Every field is final and set once by the
 * constructor, which checks nothing, so a null name, type or path passes straight through to the
 * getters.
 */
package com.sysator.common.services.bundle;

/**
 * A product file the app carries itself (styles, textures, instructions and so on).
 */
public class ProductFileEntry {

    public enum Type {
        STYLE,
        TEXTURE,
        INSTRUCTIONS,
        MAP,
        POI,
        SHIELD_LIBRARY,
        LOCATOR,
        WORLD_MAP,
        TRAFFIC_INCIDENTS
    }

    private final long id;
    private final String fileName;
    private final Type type;
    private final String path;
    private final int version;

    public ProductFileEntry(long id, String fileName, Type type, String path, int version) {
        this.id = id;
        this.fileName = fileName;
        this.type = type;
        this.path = path;
        this.version = version;
    }

    public long getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public Type getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public int getVersion() {
        return version;
    }
}
