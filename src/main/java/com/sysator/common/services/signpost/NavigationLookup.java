package com.sysator.common.services.signpost;

import com.sysator.common.services.guidance.signpost.model.MonitorData;
import com.sysator.navigation.lanes.RoadSign;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Finds a signpost by its id in the guidance's state; an error when the state no longer has it.
 */
final class NavigationLookup implements Function<MonitorData, SingleSource<RoadSign>> {

    private final String signpostId;

    NavigationLookup(String signpostId) {
        this.signpostId = signpostId;
    }

    @Override
    public SingleSource<RoadSign> apply(MonitorData state) {
        final RoadSign sign = state.getSignpost(signpostId);
        return sign != null ? Single.just(sign) : Single.<RoadSign>error(new IllegalStateException("No signpost " + signpostId));
    }
}
