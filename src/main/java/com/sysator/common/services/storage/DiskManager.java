package com.sysator.common.services.storage;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its map data, and how much room is left there.
 */
public class DiskManager {

    private final File dataDir;

    public DiskManager(File dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * True when the data lies on the shared external storage rather than in the app's own space.
     */
    public boolean isExternal() {
        return dataDir.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public String getDataPath() {
        return dataDir.getAbsolutePath();
    }

    public long getFreeSpace() {
        return dataDir.getUsableSpace();
    }

    public long getTotalSpace() {
        return dataDir.getTotalSpace();
    }

    /**
     * The folder for the named kind of data, inside the data folder.
     */
    public String getPath(String name) {
        return new File(dataDir, name).getAbsolutePath();
    }

    /**
     * The cache folder for the named kind of data, inside the data folder.
     */
    public String getInternalCacheDataPath(String name) {
        return new File(new File(dataDir, "cache"), name).getAbsolutePath();
    }
}
