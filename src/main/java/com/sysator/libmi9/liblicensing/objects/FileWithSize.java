package com.sysator.libmi9.liblicensing.objects;

import com.sysator.common.base.JniTarget;

/**
 * One file of a download package and its full size in bytes.
 */
public class FileWithSize {

    public final String name;
    public final long size;

    @JniTarget
    public FileWithSize(String name, long size) {
        this.name = name;
        this.size = size;
    }
}
