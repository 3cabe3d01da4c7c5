package com.sysator.utils;

/**
 * The app's release version, as the backend is told it.
 */
public final class VersionUtils {

    /**
     * Kept equal to the project's version in pom.xml.
     */
    private static final String VERSION_NAME = "1.0";

    private VersionUtils() {
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }
}
