package com.sysator.common.services.apkupdate;

/**
 * Stands in for the maker's app update server, which offers the car new versions of the app: it
 * cannot be reached here, so no update is ever offered.
 */
public class NoApkUpdateService implements ApkUpdateService {

    @Override
    public boolean isUpdateAvailable() {
        return false;
    }
}
