package com.sysator.common.services.advertisement;

import com.sysator.common.services.advertisement.network.AdNetwork;
import com.sysator.common.services.time.TimeService;

/**
 * Creates the ad network of the service: AdMob, or Google Ad Manager when adManager is set.
 */
public interface AdNetworkFactory {

    AdNetwork createAdNetwork(AdConstants advertisementService, boolean adManager, TimeService timeService);
}
