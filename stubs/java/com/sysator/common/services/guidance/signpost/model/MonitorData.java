/*
 * Stands in for the map engine's guidance monitor data: what the engine reports of the road just
 * ahead while a route is followed.
 */
package com.sysator.common.services.guidance.signpost.model;

import com.sysator.cor3sdk.lang.Dictionary;
import com.sysator.navigation.lanes.LaneTypes;
import com.sysator.navigation.lanes.Maneuver;

import java.util.Collections;
import java.util.List;

/**
 * The lanes before the next maneuver and the signpost that shows for it, with the maneuver.
 */
public class MonitorData {

    public static final MonitorData NONE = new MonitorData(Collections.<LaneTypes.LaneData>emptyList(), null, null, null);

    private final List<LaneTypes.LaneData> lanes;
    private final String signpostId;
    private final Dictionary signpost;
    private final Maneuver maneuver;

    public MonitorData(List<LaneTypes.LaneData> lanes, String signpostId, Dictionary signpost, Maneuver maneuver) {
        this.lanes = lanes;
        this.signpostId = signpostId;
        this.signpost = signpost;
        this.maneuver = maneuver;
    }

    /**
     * Each lane after the divider on its left, from the left; empty when no lanes are known.
     */
    public List<LaneTypes.LaneData> getLanes() {
        return lanes;
    }

    /**
     * The id of the signpost that shows, or null.
     */
    public String getSignpostId() {
        return signpostId;
    }

    /**
     * The engine's report of the signpost of the id, or null when it no longer shows.
     */
    public Dictionary getSignpost(String id) {
        return id.equals(signpostId) ? signpost : null;
    }

    public Maneuver getManeuver() {
        return maneuver;
    }
}
