package com.sysator.common.services.apkupdate;

/**
 * Whether a newer version of the app is offered for the car, whose app is not updated by a store.
 */
public interface ApkUpdateService {

    boolean isUpdateAvailable();
}
