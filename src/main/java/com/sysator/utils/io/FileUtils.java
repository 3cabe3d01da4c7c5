/*
 * Reads or writes a whole file as UTF-8 text and turns I/O failures into null or false instead of
 * exceptions.
 */
package com.sysator.utils.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Whole-file text reads and writes in UTF-8 that report failure instead of throwing.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Returns null when the file is missing or unreadable.
     */
    public static String readFile(String path) {
        // Try-with-resources closes the stream whether the read finishes or fails.
        try (InputStream in = new FileInputStream(path)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            // Read returns -1 only at end of file, and each pass copies just the n bytes it
            // filled.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFile(String path, String data) {
        // Opening the stream without append replaces any existing content.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        // Returns false both when the file is missing and when it cannot be removed.
        return new File(path).delete();
    }
}
