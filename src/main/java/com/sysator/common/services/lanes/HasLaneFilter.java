/*
 * Reactive map step that passes a lane list through only if it holds at least one lane object; an
 * empty list, or one with only dividers, becomes an empty list.
 */
package com.sysator.common.services.lanes;

import com.sysator.navigation.lanes.LaneTypes;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class HasLaneFilter<T, R> implements Function<T, R> {

    public static final HasLaneFilter INSTANCE = new HasLaneFilter();

    @Override
    public Object apply(Object o) {
        // Casts the stream item to a list; any other item type throws ClassCastException.
        return filterHasLane((List) o);
    }

    @NotNull
    public final List<LaneTypes.LaneData> filterHasLane(@NotNull List<? extends LaneTypes.LaneData> lanes) {
        Intrinsics.checkParameterIsNotNull(lanes, "lanes");
        Iterable<? extends LaneTypes.LaneData> lanesIterable = lanes;
        boolean hasLane = false;
        List<LaneTypes.LaneData> result;
        if (lanesIterable instanceof Collection && ((Collection)lanesIterable).isEmpty()) {
            result = kotlin.collections.CollectionsKt.emptyList();
        } else {
            Iterator<? extends LaneTypes.LaneData> iterator = lanesIterable.iterator();

            // Stops at the first lane object, so for example [divider, lane, divider] is decided
            // after two elements and returned as is.
            while(iterator.hasNext()) {
                LaneTypes.LaneData element = iterator.next();
                if (element instanceof LaneTypes.LaneData.LaneObject) {
                    hasLane = true;
                    break;
                }
            }

            result = hasLane ? (List<LaneTypes.LaneData>) lanes : kotlin.collections.CollectionsKt.emptyList();
        }

        return result;
    }

    HasLaneFilter() {
    }
}
