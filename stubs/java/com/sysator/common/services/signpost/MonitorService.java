/*
 * Stands in for the map engine's guidance monitor, which reports from the licensed map data what
 * lies ahead on the road: the speed limit, the next safety camera, and the signposts while a
 * route is followed. The stand-in engine has no map data and follows no route, so it reports an
 * unknown limit, no camera and no signpost, as the engine does without map data.
 */
package com.sysator.common.services.signpost;

import com.sysator.common.services.navigation.signpost.model.SignpostState;
import com.sysator.common.services.signpost.events.radar.RadarEvent;

import io.reactivex.Flowable;

/**
 * What the engine knows of the road ahead.
 */
public class MonitorService {

    /**
     * Emits the speed limit of the road the device is on, in km/h, or 0 when it is not known.
     */
    public Flowable<Integer> observeSpeedLimit() {
        return Flowable.just(0);
    }

    /**
     * Emits the nearest safety camera ahead each time it changes.
     */
    public Flowable<RadarEvent> observeRadarEvents() {
        return Flowable.just(new RadarEvent(RadarEvent.RadarType.NONE, 0, 0));
    }

    /**
     * Emits whether a signpost shows, each time that changes.
     */
    public Flowable<SignpostState> observeSignpost() {
        return Flowable.just(new SignpostState(false));
    }
}
