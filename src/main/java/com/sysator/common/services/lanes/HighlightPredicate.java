/*
 * Decides whether a lane datum counts as highlighted: a lane object is highlighted when its
 * negative flag is set, and a divider always is.
 */
package com.sysator.common.services.lanes;

import com.sysator.navigation.lanes.LaneTypes;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

final class HighlightPredicate extends Lambda implements kotlin.jvm.functions.Function1 {

    public static final HighlightPredicate INSTANCE = new HighlightPredicate();

    @Override
    public Object invoke(Object o) {
        // Adapter for use as a one-argument function; the cast rejects anything that is not lane
        // data.
        return isHighlighted$androidmonitor_release((LaneTypes.LaneData) o);
    }

    public final boolean isHighlighted$androidmonitor_release(@NotNull LaneTypes.LaneData laneData) {
        Intrinsics.checkParameterIsNotNull(laneData, "laneData");
        boolean highlighted;
        if (laneData instanceof LaneTypes.LaneData.LaneObject) {
            highlighted = ((LaneTypes.LaneData.LaneObject)laneData).isNegative();
        } else {
            // Lane data of any other kind fails here with an exception instead of returning a
            // value.
            if (!(laneData instanceof LaneTypes.LaneData.DividerObject)) {
                throw new NoWhenBranchMatchedException();
            }

            highlighted = true;
        }

        return highlighted;
    }

    HighlightPredicate() {
        super(1);
    }
}
