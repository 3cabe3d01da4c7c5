/*
 * Immutable record built through the JniTarget constructor, holding a file's name, its path on the
 * device and its FileType.
 */
package com.sysator.libmi9.liblicensing.objects;

import com.sysator.common.base.JniTarget;

/**
 * A data file that a licence names, with where it lies on the device.
 */
public class File {

    @JniTarget
    public enum FileType {
        VOICE,
        UNKNOWN,
        MAP,
        LOCATOR,
        RESOURCE_MAP,
        RESOURCE_TEXTURE,
        RESOURCE_INSTRUCTION,
        RESOURCE_POI,
        RESOURCE_SHIELD_LIBRARY,
        RESOURCE_TRAFFIC_INCIDENTS,
        APT,
        TURN_BY_TURN,
        POI,
        LANDMARK,
        /**
         * The leading underscore is needed because a Java identifier cannot start with a digit.
         */
        _3D_BUILDING,
        ADDON,
        TRAFFIC,
        SPEED_CAM,
        TRAFFIC_DATA,
        TRAFFIC_LICENSE
    }

    public final String name;
    public final String path;
    public final FileType type;

    @JniTarget
    public File(String name, String path, FileType type) {
        this.name = name;
        this.path = path;
        this.type = type;
    }
}
