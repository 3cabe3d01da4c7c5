package com.sysator.common.base;

/**
 * A file known by its short name and its full path; toString gives the path.
 */
public class FileRef {

    private final String name;
    private final String path;

    public FileRef(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return path;
    }
}
