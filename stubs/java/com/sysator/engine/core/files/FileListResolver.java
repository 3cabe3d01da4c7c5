/*
 * Stands in for the map engine's file list (native in the real app), which opens the licensed
 * map files. It opens the files that exist on disk and reports their names.
 */
package com.sysator.engine.core.files;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Flowable;

/**
 * Opens and closes data files by name.
 */
public class FileListResolver {

    /**
     * A file to open: its name and where it lies.
     */
    public static class FileEntry {
        public final String name;
        public final String path;

        public FileEntry(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    private final Set<String> openFiles = new HashSet<>();

    /**
     * Emits the name of each file opened; files missing from disk are left out.
     */
    public Flowable<String> openFiles(List<FileEntry> files) {
        return Flowable.fromIterable(files)
                .filter(entry -> new File(entry.path).isFile())
                .map(entry -> {
                    synchronized (openFiles) {
                        openFiles.add(entry.name);
                    }
                    return entry.name;
                });
    }

    /**
     * Returns the names that were open and are now closed.
     */
    public List<String> closeFiles(List<String> names) {
        final List<String> closed = new ArrayList<>();
        synchronized (openFiles) {
            for (String name : names) {
                if (openFiles.remove(name)) {
                    closed.add(name);
                }
            }
        }
        return closed;
    }
}
