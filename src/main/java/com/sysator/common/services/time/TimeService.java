package com.sysator.common.services.time;

/**
 * The clock the ad network reads when it is asked for ads.
 */
public interface TimeService {

    long currentTimeMillis();
}
