package com.sysator.common.services.remoteconfig;

import org.json.JSONObject;

import io.reactivex.Flowable;

/**
 * The app's settings that are set remotely, such as the ad units.
 */
public interface RemoteConfigService {

    /**
     * Emits the config now and on each change.
     */
    Flowable<JSONObject> observeConfig();
}
