/*
 * Reactive map step that turns each monitor data item into its lane data list, the first step of
 * the lane pipeline.
 */
package com.sysator.common.services.lanes;

import com.sysator.common.services.guidance.signpost.model.MonitorData;
import com.sysator.navigation.lanes.LaneTypes;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class LaneListExtractor<T, R> implements Function<T, R> {

    public static final LaneListExtractor INSTANCE = new LaneListExtractor();

    @Override
    public Object apply(Object o) {
        return extractLanes((MonitorData) o);
    }

    @NotNull
    public final List<LaneTypes.LaneData> extractLanes(@NotNull MonitorData it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Nothing is copied here, so later steps that pass a list through return the list getLanes
        // gave.
        return it.getLanes();
    }

    LaneListExtractor() {
    }
}
