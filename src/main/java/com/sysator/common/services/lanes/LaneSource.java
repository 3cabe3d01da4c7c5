/*
 * Contract for a stream of display lane element lists, optionally capped by a maximum lane count.
 */
package com.sysator.common.services.lanes;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LaneSource {

    @NotNull
    io.reactivex.Flowable<List<LaneElement>> observeLanes(@Nullable Integer limit);
}
