/*
 * Reactive map step that replaces a lane list with an empty list when it has no lane objects or
 * when every lane object is active, and otherwise passes the same list through unchanged; dividers
 * never affect the decision.
 */
package com.sysator.common.services.lanes;

import com.sysator.navigation.lanes.LaneTypes;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ClearIfAllEnabledFilter<T, R> implements Function<T, R> {

    public static final ClearIfAllEnabledFilter INSTANCE = new ClearIfAllEnabledFilter();

    @Override
    public Object apply(Object o) {
        return clearIfAllEnabled((List) o);
    }

    @NotNull
    public final List<LaneTypes.LaneData> clearIfAllEnabled(@NotNull List<? extends LaneTypes.LaneData> lanes) {
        Intrinsics.checkParameterIsNotNull(lanes, "lanes");
        Iterable<LaneTypes.LaneData.LaneObject> laneObjects = kotlin.collections.CollectionsKt.filterIsInstance((Iterable) lanes, LaneTypes.LaneData.LaneObject.class);
        boolean areAllEnabled = true;
        List<LaneTypes.LaneData> result;
        // A list without lane objects also yields an empty list, the same outcome as all lanes
        // active.
        if (laneObjects instanceof Collection && ((Collection)laneObjects).isEmpty()) {
            result = kotlin.collections.CollectionsKt.emptyList();
        } else {
            Iterator<LaneTypes.LaneData.LaneObject> iterator = laneObjects.iterator();

            while(iterator.hasNext()) {
                LaneTypes.LaneData.LaneObject lane = iterator.next();
                // One inactive lane is enough to keep the list, so the scan stops at the first one
                // found.
                if (!lane.isActive()) {
                    areAllEnabled = false;
                    break;
                }
            }

            result = areAllEnabled ? kotlin.collections.CollectionsKt.emptyList() : (List<LaneTypes.LaneData>) lanes;
        }

        return result;
    }

    ClearIfAllEnabledFilter() {
    }
}
