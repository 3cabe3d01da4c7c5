package com.sysator.common.system;

/**
 * Opens the system's location settings.
 */
public interface LocationSettingsOpener {

    void open();
}
