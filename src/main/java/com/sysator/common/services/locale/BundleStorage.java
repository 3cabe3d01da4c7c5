package com.sysator.common.services.locale;

import android.content.res.Resources;

/**
 * The app's translated strings looked up by key, such as the name keys of the licensed files.
 */
public class BundleStorage {

    private final Resources resources;
    private final String packageName;

    public BundleStorage(Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;
    }

    public boolean isMissing(String key) {
        return identifier(key) == 0;
    }

    public String getString(String key) {
        return resources.getString(identifier(key));
    }

    private int identifier(String key) {
        return resources.getIdentifier(key, "string", packageName);
    }
}
