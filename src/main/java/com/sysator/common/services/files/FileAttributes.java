package com.sysator.common.services.files;

import com.sysator.libmi9.liblicensing.objects.File;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the metadata of a licensed file (a voice's locale and type, for example) from the
 * properties file that lies next to it, "&lt;path&gt;.properties".
 */
public class FileAttributes {

    /**
     * Returns null when the file has no metadata or no value for the key.
     */
    public String getAttribute(File file, String key) {
        final Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file.path + ".properties")) {
            properties.load(in);
        } catch (IOException e) {
            return null;
        }
        return properties.getProperty(key);
    }
}
