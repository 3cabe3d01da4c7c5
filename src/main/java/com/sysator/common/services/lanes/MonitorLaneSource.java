/*
 * Turns the monitor service's data stream into lists of display lane elements. Each monitor item
 * flows through a chain of map steps: extract the lane data, skip it when equal to the previous
 * list, optionally trim highlighted elements from both ends, empty it if it has no lanes, empty it
 * if every lane is active, empty it if it exceeds the lane limit, and finally convert each datum
 * to a Lane or Divider. Two private converters map monitor directions and divider kinds to
 * TurnType and DividerType, and the highlight flag given at construction decides whether trimming
 * runs.
 */
package com.sysator.common.services.lanes;

import com.sysator.common.services.signpost.MonitorService;
import com.sysator.navigation.lanes.LaneTypes;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MonitorLaneSource implements LaneSource {

    private final MonitorService monitorService;

    /**
     * When false, the trimming step returns its input list untouched.
     */
    private final boolean highlightEnabled;

    @NotNull
    @Override
    public io.reactivex.Flowable<List<LaneElement>> observeLanes(@Nullable Integer limit) {
        // Step order matters: trimming runs before the lane checks, so a list whose only lanes are
        // negative edge lanes is trimmed to empty and stays empty, and the limit counts only lanes
        // left after trimming.
        io.reactivex.Flowable observable = monitorService.listenForMonitorData()
                .map((Function) LaneListExtractor.INSTANCE)
                .distinctUntilChanged()
                .map((Function) new Function() {
                    @Override
                    public Object apply(Object o) {
                        return highlightLanes((List) o);
                    }

                    // Drops the highlighted elements at the start and at the end of the list
                    @NotNull
                    public final List highlightLanes(@NotNull List it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        if (highlightEnabled) {
                            boolean started = false;
                            ArrayList trimmedStart = new ArrayList<>();
                            // First pass keeps everything from the first non-highlighted element
                            // onward; for example [divider, negative lane, lane A, divider]
                            // becomes [lane A, divider].
                            for (Object element : (Iterable) it) {
                                if (started) {
                                    trimmedStart.add(element);
                                    continue;
                                }
                                LaneTypes.LaneData laneData = (LaneTypes.LaneData) element;
                                if (!HighlightPredicate.INSTANCE.isHighlighted$androidmonitor_release(laneData)) {
                                    trimmedStart.add(element);
                                    started = true;
                                }
                            }

                            List trimmed = (List) trimmedStart;
                            if (!trimmed.isEmpty()) {
                                // Second pass walks back from the end to the last non-highlighted
                                // element and keeps the prefix up to it; continuing the example,
                                // [lane A, divider] becomes [lane A].
                                ListIterator iterator = trimmed.listIterator(trimmed.size());
                                while (iterator.hasPrevious()) {
                                    LaneTypes.LaneData laneData = (LaneTypes.LaneData) iterator.previous();
                                    if (!HighlightPredicate.INSTANCE.isHighlighted$androidmonitor_release(laneData)) {
                                        // After previous(), nextIndex() is the index of the
                                        // element just read, so adding one gives the length of the
                                        // kept prefix.
                                        return kotlin.collections.CollectionsKt.take((Iterable) trimmed, iterator.nextIndex() + 1);
                                    }
                                }
                            }
                            // Reached only when the first pass kept nothing, because a non-empty
                            // result starts with a non-highlighted element that the backward scan
                            // always finds.
                            it = kotlin.collections.CollectionsKt.emptyList();
                        }

                        return it;
                    }
                })
                .map((Function) HasLaneFilter.INSTANCE)
                .map((Function) ClearIfAllEnabledFilter.INSTANCE)
                .map((Function) new LaneLimiter(limit))
                .map((Function) new Function() {
                    @Override
                    public Object apply(Object o) {
                        return convertLanes((List) o);
                    }

                    @NotNull
                    public final List<LaneElement> convertLanes(@NotNull List<? extends LaneTypes.LaneData> it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        List<LaneElement> converted = new ArrayList<>();
                        int i = 0;

                        for (LaneTypes.LaneData laneData : it) {
                            int index = i++;
                            // Throws if the running index wraps past Integer.MAX_VALUE.
                            if (index < 0) {
                                kotlin.collections.CollectionsKt.throwIndexOverflow();
                            }

                            LaneElement element = null;
                            if (laneData instanceof LaneTypes.LaneData.LaneObject) {
                                LaneTypes.LaneData.LaneObject lane = (LaneTypes.LaneData.LaneObject) laneData;
                                TurnType turnType = convertLane(lane);
                                // Lanes whose direction has no turn type are left out, so the
                                // output can be shorter than the input; the negative flag becomes
                                // the rotate flag.
                                if (turnType != null) {
                                    element = new LaneElement.Lane(turnType, lane.isNegative(), lane.isActive());
                                }
                            } else {
                                if (!(laneData instanceof LaneTypes.LaneData.DividerObject)) {
                                    throw new NoWhenBranchMatchedException();
                                }

                                DividerType dividerType = convertDivider((LaneTypes.LaneData.DividerObject) laneData);
                                if (dividerType != null) {
                                    // A divider is active when it lies between two lanes and one of them is active
                                    boolean isActive;
                                    // Neighbours are read from the input list, not the converted
                                    // one, so a neighbour lane dropped for lacking a turn type
                                    // still counts; e.g. [active lane, divider, inactive lane]
                                    // gives an active divider, while a divider at either end or
                                    // next to another divider is inactive.
                                    int pos = index - 1;
                                    int p1 = index + 1;
                                    if (pos >= 0 && p1 < it.size()) {
                                        LaneTypes.LaneData prev = it.get(pos);
                                        LaneTypes.LaneData next = it.get(p1);
                                        isActive = prev instanceof LaneTypes.LaneData.LaneObject
                                                && next instanceof LaneTypes.LaneData.LaneObject
                                                ? ((LaneTypes.LaneData.LaneObject) prev).isActive()
                                                || ((LaneTypes.LaneData.LaneObject) next).isActive() : false;
                                    } else {
                                        isActive = false;
                                    }

                                    element = new LaneElement.Divider(dividerType, isActive);
                                }
                            }

                            if (element != null) {
                                converted.add(element);
                            }
                        }

                        return converted;
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull(observable, "monitorService.listenFor\u2026  }\n                    }");
        return observable;
    }

    /**
     * Returns null for an unset or southward direction and throws for an unlisted constant; for
     * the two forward diagonals the exit flag wins over the entrance flag, and a lane that is
     * neither keeps to that side.
     */
    private final TurnType convertLane(LaneTypes.LaneData.LaneObject lane) {
        TurnType turnType = null;
        switch (lane.getLaneDirection()) {
            case DIRECTION_NOT_SET:
            case DIRECTION_SOUTH:
                break;
            case DIRECTION_NORTH:
                turnType = TurnType.GO_FORWARD;
                break;
            case DIRECTION_NORTH_EAST:
                turnType = lane.isExit() ? TurnType.EXIT_RIGHT : (lane.isEntrance() ? TurnType.ENTRY_RIGHT : TurnType.KEEP_RIGHT);
                break;
            case DIRECTION_EAST:
                turnType = TurnType.TURN_RIGHT;
                break;
            case DIRECTION_SOUTH_EAST:
                turnType = TurnType.SHARP_RIGHT;
                break;
            case DIRECTION_SOUTH_WEST:
                turnType = TurnType.SHARP_LEFT;
                break;
            case DIRECTION_BACK_WEST:
                turnType = TurnType.TURN_BACK_LEFT;
                break;
            case DIRECTION_BACK_EAST:
                turnType = TurnType.TURN_BACK_RIGHT;
                break;
            case DIRECTION_WEST:
                turnType = TurnType.TURN_LEFT;
                break;
            case DIRECTION_NORTH_WEST:
                turnType = lane.isExit() ? TurnType.EXIT_LEFT : (lane.isEntrance() ? TurnType.ENTRY_LEFT : TurnType.KEEP_LEFT);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return turnType;
    }

    /**
     * Any divider kind not listed gives null, and the caller then leaves that divider out.
     */
    private final DividerType convertDivider(LaneTypes.LaneData.DividerObject lane) {
        DividerType dividerType;
        switch (lane.getDivider()) {
            case INTERRUPTED_LINE:
                dividerType = DividerType.INTERRUPTED;
                break;
            case DOUBLE_SOLID_LINE:
                dividerType = DividerType.DOUBLE_SOLID;
                break;
            case SINGLE_SOLID_LINE:
                dividerType = DividerType.SINGLE_SOLID;
                break;
            // The two combination kinds map crosswise: the LINE2 kind becomes
            // solid-then-interrupted and the plain kind becomes interrupted-then-solid.
            case COMBINATION_SINGLE_INTERRUPTED_LINE2:
                dividerType = DividerType.COMBINATION_SOLID_INTERRUPTED;
                break;
            case COMBINATION_SINGLE_INTERRUPTED_LINE:
                dividerType = DividerType.COMBINATION_INTERRUPTED_SOLID;
                break;
            case INTERRUPTED_SHORT_LINE:
                dividerType = DividerType.INTERRUPTED_SHORT;
                break;
            default:
                dividerType = null;
        }

        return dividerType;
    }

    /**
     * Rejects a null service by throwing; highlightEnabled is fixed for the life of the instance.
     */
    public MonitorLaneSource(@NotNull MonitorService monitorService, boolean highlightEnabled) {
        Intrinsics.checkParameterIsNotNull(monitorService, "monitorService");
        this.monitorService = monitorService;
        this.highlightEnabled = highlightEnabled;
    }
}
