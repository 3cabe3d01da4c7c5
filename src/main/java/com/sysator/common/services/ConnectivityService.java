package com.sysator.common.services;

/**
 * Whether the device is online.
 */
public interface ConnectivityService {

    boolean isConnected();
}
