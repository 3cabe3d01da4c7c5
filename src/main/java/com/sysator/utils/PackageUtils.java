/*
 * Answers whether a package is installed by asking the package manager, taken once from the
 * context, for that package's info.
 */
package com.sysator.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the device has installed.
 */
public class PackageUtils {

    private final PackageManager packageManager;

    public PackageUtils(Context context) {
        this.packageManager = context.getPackageManager();
    }

    public boolean isInstalled(String packageName) {
        try {
            // Flags 0 asks for no extra details, because only whether the lookup throws matters.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
