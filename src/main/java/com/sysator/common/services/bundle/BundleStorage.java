package com.sysator.common.services.bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The map data a build ships with, kept in one folder; a build without that folder is not a
 * bundle build.
 */
public class BundleStorage {

    private final File bundleDir;

    public BundleStorage(File bundleDir) {
        this.bundleDir = bundleDir;
    }

    public boolean isBundleBuild() {
        return bundleDir.isDirectory();
    }

    public List<String> getBundledFiles() {
        final List<String> paths = new ArrayList<>();
        final File[] files = bundleDir.listFiles();
        if (files != null) {
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    public String getBundledPath(String fileName) {
        return new File(bundleDir, fileName).getAbsolutePath();
    }
}
