package com.sysator.libmi9.liblicensing.objects;

import com.sysator.common.base.JniTarget;

/**
 * A product file with its version, as listed for the about screen.
 */
public class LicensedFile {

    public final long id;
    public final String name;
    public final File.FileType fileType;
    public final String path;
    public final String version;
    public final String releaseName;
    public final boolean licensed;
    /**
     * The key of the file's name among the bundle's translated strings, or null.
     */
    public final String nameKey;
    public final String description;

    @JniTarget
    public LicensedFile(long id, String name, File.FileType fileType, String path, String version,
                        String releaseName, boolean licensed) {
        this(id, name, fileType, path, version, releaseName, licensed, null, null);
    }

    public LicensedFile(long id, String name, File.FileType fileType, String path, String version,
                        String releaseName, boolean licensed, String nameKey, String description) {
        this.nameKey = nameKey;
        this.description = description;
        this.id = id;
        this.name = name;
        this.fileType = fileType;
        this.path = path;
        this.version = version;
        this.releaseName = releaseName;
        this.licensed = licensed;
    }
}
