/*
 * Is applied to each guidance state as a flatMap function: it looks up the one signpost id given
 * at construction and parses the sign found into a RoadSign.
 */
package com.sysator.common.services.signpost;

import com.sysator.common.services.guidance.signpost.model.MonitorData;
import com.sysator.cor3sdk.lang.Dictionary;
import com.sysator.navigation.guidance.RoadSignParser;
import com.sysator.navigation.guidance.SignParser;
import com.sysator.navigation.lanes.RoadSign;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Reads a signpost by its id from the guidance's state; an error when the state no longer has it.
 */
final class NavigationLookup implements Function<MonitorData, SingleSource<RoadSign>> {

    private final String signpostId;
    /**
     * One parser per lookup, reused for every state the function is applied to.
     */
    private final SignParser parser = new RoadSignParser();

    NavigationLookup(String signpostId) {
        this.signpostId = signpostId;
    }

    @Override
    public SingleSource<RoadSign> apply(MonitorData state) {
        // A null sign means the state no longer holds this id; the error ends the Single instead
        // of emitting null, which RxJava rejects.
        final Dictionary sign = state.getSignpost(signpostId);
        return sign != null ? Single.just(parser.parse(signpostId, sign)) : Single.<RoadSign>error(new IllegalStateException("No signpost " + signpostId));
    }
}
