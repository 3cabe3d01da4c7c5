/*
 * Reactive map step that replaces a lane list with an empty list when its count of lane objects
 * exceeds a limit; with no limit the list passes unchanged. Dividers are not counted.
 */
package com.sysator.common.services.lanes;

import com.sysator.navigation.lanes.LaneTypes;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class LaneLimiter<T, R> implements Function<T, R> {

    /**
     * Maximum allowed number of lane objects; null turns the check off.
     */
    final Integer limit;

    @Override
    public Object apply(Object o) {
        return limitLanes((List) o);
    }

    @NotNull
    public final List<LaneTypes.LaneData> limitLanes(@NotNull List<? extends LaneTypes.LaneData> lanes) {
        Intrinsics.checkParameterIsNotNull(lanes, "lanes");
        Integer limitValue = this.limit;
        List result;
        if (limitValue != null) {
            int n = limitValue;
            Iterable<? extends LaneTypes.LaneData> lanesIterable = lanes;
            int numberOfLanes = 0;
            if (!(lanesIterable instanceof Collection) || !((Collection)lanesIterable).isEmpty()) {
                Iterator<? extends LaneTypes.LaneData> iterator = lanesIterable.iterator();

                while(iterator.hasNext()) {
                    LaneTypes.LaneData element = iterator.next();
                    // Counts only lane objects; the negative check throws if the count wraps past
                    // Integer.MAX_VALUE.
                    if (element instanceof LaneTypes.LaneData.LaneObject && ++numberOfLanes < 0) {
                        kotlin.collections.CollectionsKt.throwCountOverflow();
                    }
                }
            }

            // The limit is inclusive: with limit 3, three lanes plus two dividers pass, while four
            // lanes give an empty list.
            List withinLimit = numberOfLanes <= n ? (List)lanes : null;
            result = withinLimit != null ? withinLimit : kotlin.collections.CollectionsKt.emptyList();
        } else {
            result = (List)lanes;
        }

        return result;
    }

    LaneLimiter(Integer limit) {
        this.limit = limit;
    }
}
