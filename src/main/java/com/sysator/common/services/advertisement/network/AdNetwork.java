package com.sysator.common.services.advertisement.network;

import com.sysator.common.services.advertisement.AdDelegate;

/**
 * An ad network's SDK, set up with the settings of the app's network config.
 */
public interface AdNetwork extends AdDelegate {

    void configure(String settings);
}
