package com.sysator.navigation.guidance;

import com.sysator.cor3sdk.lang.Dictionary;
import com.sysator.navigation.lanes.RoadSign;

/**
 * Reads a signpost from the engine's report of it.
 */
public interface SignParser {

    RoadSign parse(String id, Dictionary dict);
}
