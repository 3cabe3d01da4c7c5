package com.sysator.common.services.location;

import com.sysator.common.base.Callback;

/**
 * Asks for the device's location to be switched on.
 */
public interface GpsStatus {

    /**
     * Sends the request; the callback hears whether location is on afterwards.
     */
    void requestEnable(Callback<Boolean> callback);
}
