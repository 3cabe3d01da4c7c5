/*
 * Tells whether the app holds fine or coarse location permission, which lets a search use the
 * device's position.
 */
package com.sysator.common.search.context;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether a search may take the device's position into account.
 */
public class SearchContextProvider {

    public boolean isAvailable(Context context) {
        // Either permission is enough, so coarse access alone still counts as available.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
