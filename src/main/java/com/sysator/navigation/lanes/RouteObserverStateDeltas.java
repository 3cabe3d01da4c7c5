/*
 * Holds one snapshot of route-guidance values as an immutable object of 36 nullable fields
 * covering speeds, street and lane data, instructions, distances, times and status booleans. The
 * full constructor stores each argument as given. The mask constructor nulls the selected
 * arguments before delegating to it, and the no-argument constructor takes that path with every
 * bit set, so all fields start null. equals, hashCode and toString each walk all 36 fields in
 * declaration order. Any added field therefore has to go through both constructors, both masks and
 * those three methods together.
 */
package com.sysator.navigation.lanes;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.sysator.common.base.optional.OptionalValue;
import com.sysator.navigation.lanes.LaneTypes.LaneData;

/**
 * Fields use wrapper types rather than primitives, so each can be null, and a null value stays
 * distinguishable from 0 or false.
 */
public final class RouteObserverStateDeltas implements Serializable {
    @Nullable
    private final String rawMessage;
    @Nullable
    private final String routeInstructionId;
    @Nullable
    private final Float currentSpeed;
    @Nullable
    private final Float legalSpeedLimit;
    @Nullable
    private final List<StreetInfo> destinationStreetInfo;
    @Nullable
    private final String currentStreetName;
    @Nullable
    private final List<StreetInfo> currentStreetInfo;
    @Nullable
    private final String countryCode;
    @Nullable
    private final Integer instructionVisibilityCount;
    @Nullable
    private final Boolean tunnelMode;
    /**
     * Absence has two levels here: the field itself may be null, or it may hold an OptionalValue.
     * equals treats these as different states, because a null field equals only another null
     * field.
     */
    @Nullable
    private final OptionalValue<Maneuver> instruction;
    @Nullable
    private final Integer turnNumber;
    @Nullable
    private final List<Instruction> followingInstructions;
    @Nullable
    private final Float distanceToInstruction;
    @Nullable
    private final Float distanceToDestination;
    @Nullable
    private final Float delayToDestination;
    @Nullable
    private final Float timeToDestination;
    @Nullable
    private final Float timeToInstruction;
    @Nullable
    private final Float progressToInstruction;
    /**
     * Elements are LaneData instances, such as the LaneObject and DividerObject value types, which
     * compare by content. Two lane lists are therefore equal when they hold equal lanes and
     * dividers in the same order.
     */
    @Nullable
    private final List<LaneData> laneInfo;
    @Nullable
    private final String towards;
    @Nullable
    private final List<String> activeSignposts;
    @Nullable
    private final List<String> inactiveSignposts;
    @Nullable
    private final Boolean shouldAbortNavigation;
    @Nullable
    private final Boolean uTurnRecommended;
    @Nullable
    private final Boolean gpsSignalLost;
    @Nullable
    private final Boolean reroutingRecommended;
    @Nullable
    private final List<Float> distanceToInstructions;
    @Nullable
    private final String currentAreaId;
    /**
     * The outer list holds one inner list of strings per entry; both levels are compared and
     * hashed by content through List.equals and List.hashCode.
     */
    @Nullable
    private final List<List<String>> nextIntersectionStreets;
    @Nullable
    private final Boolean tollRoad;
    /**
     * movingTime is guarded by the last of the 32 bits of firstMask in the mask constructor;
     * stoppedTime and the fields after it use secondMask.
     */
    @Nullable
    private final Long movingTime;
    @Nullable
    private final Long stoppedTime;
    @Nullable
    private final Long totalDistance;
    @Nullable
    private final Float travelledDistance;
    @Nullable
    private final List<String> activeJunctionViews;

    @Nullable
    public final String getRawMessage() {
        return this.rawMessage;
    }

    @Nullable
    public final String getRouteInstructionId() {
        return this.routeInstructionId;
    }

    @Nullable
    public final Float getCurrentSpeed() {
        return this.currentSpeed;
    }

    @Nullable
    public final Float getLegalSpeedLimit() {
        return this.legalSpeedLimit;
    }

    /**
     * Returns the stored list reference, the same object the constructor received. Changes made
     * through it, where the list allows them, are visible in this object and alter its equals and
     * hashCode.
     */
    @Nullable
    public final List<StreetInfo> getDestinationStreetInfo() {
        return this.destinationStreetInfo;
    }

    @Nullable
    public final String getCurrentStreetName() {
        return this.currentStreetName;
    }

    @Nullable
    public final List<StreetInfo> getCurrentStreetInfo() {
        return this.currentStreetInfo;
    }

    @Nullable
    public final String getCountryCode() {
        return this.countryCode;
    }

    @Nullable
    public final Integer getInstructionVisibilityCount() {
        return this.instructionVisibilityCount;
    }

    @Nullable
    public final Boolean getTunnelMode() {
        return this.tunnelMode;
    }

    /**
     * May return null or an OptionalValue, so callers have to check for null before looking
     * inside.
     */
    @Nullable
    public final OptionalValue<Maneuver> getInstruction() {
        return this.instruction;
    }

    @Nullable
    public final Integer getTurnNumber() {
        return this.turnNumber;
    }

    @Nullable
    public final List<Instruction> getFollowingInstructions() {
        return this.followingInstructions;
    }

    @Nullable
    public final Float getDistanceToInstruction() {
        return this.distanceToInstruction;
    }

    @Nullable
    public final Float getDistanceToDestination() {
        return this.distanceToDestination;
    }

    @Nullable
    public final Float getDelayToDestination() {
        return this.delayToDestination;
    }

    @Nullable
    public final Float getTimeToDestination() {
        return this.timeToDestination;
    }

    @Nullable
    public final Float getTimeToInstruction() {
        return this.timeToInstruction;
    }

    @Nullable
    public final Float getProgressToInstruction() {
        return this.progressToInstruction;
    }

    /**
     * Typed as List<LaneData> although the constructor accepted List<? extends LaneData>; the
     * element objects are unchanged, and only the static type differs.
     */
    @Nullable
    public final List<LaneData> getLaneInfo() {
        return this.laneInfo;
    }

    @Nullable
    public final String getTowards() {
        return this.towards;
    }

    @Nullable
    public final List<String> getActiveSignposts() {
        return this.activeSignposts;
    }

    @Nullable
    public final List<String> getInactiveSignposts() {
        return this.inactiveSignposts;
    }

    @Nullable
    public final Boolean getShouldAbortNavigation() {
        return this.shouldAbortNavigation;
    }

    @Nullable
    public final Boolean getUTurnRecommended() {
        return this.uTurnRecommended;
    }

    @Nullable
    public final Boolean getGpsSignalLost() {
        return this.gpsSignalLost;
    }

    @Nullable
    public final Boolean getReroutingRecommended() {
        return this.reroutingRecommended;
    }

    @Nullable
    public final String getCurrentAreaId() {
        return this.currentAreaId;
    }

    @Nullable
    public final List<List<String>> getNextIntersectionStreets() {
        return this.nextIntersectionStreets;
    }

    @Nullable
    public final Boolean getTollRoad() {
        return this.tollRoad;
    }

    @Nullable
    public final Long getMovingTime() {
        return this.movingTime;
    }

    @Nullable
    public final Long getStoppedTime() {
        return this.stoppedTime;
    }

    @Nullable
    public final Long getTotalDistance() {
        return this.totalDistance;
    }

    @Nullable
    public final Float getTravelledDistance() {
        return this.travelledDistance;
    }

    @Nullable
    public final List<String> getActiveJunctionViews() {
        return this.activeJunctionViews;
    }

    /**
     * Assigns every argument straight to its field, with no null checks and no copying. Any
     * combination of nulls is accepted, and list arguments stay shared with the caller.
     */
    public RouteObserverStateDeltas(@Nullable String rawMessage, @Nullable String routeInstructionId,
                                    @Nullable Float currentSpeed, @Nullable Float legalSpeedLimit, @Nullable List<StreetInfo> destinationStreetInfo,
                                    @Nullable String currentStreetName, @Nullable List<StreetInfo> currentStreetInfo, @Nullable String countryCode,
                                    @Nullable Integer instructionVisibilityCount, @Nullable Boolean tunnelMode, @Nullable OptionalValue<Maneuver> instruction,
                                    @Nullable Integer turnNumber, @Nullable List<Instruction> followingInstructions, @Nullable Float distanceToInstruction,
                                    @Nullable Float distanceToDestination, @Nullable Float delayToDestination, @Nullable Float timeToDestination,
                                    @Nullable Float timeToInstruction, @Nullable Float progressToInstruction, @Nullable List<? extends LaneData> laneInfo,
                                    @Nullable String towards, @Nullable List<String> activeSignposts, @Nullable List<String> inactiveSignposts,
                                    @Nullable Boolean shouldAbortNavigation, @Nullable Boolean uTurnRecommended, @Nullable Boolean gpsSignalLost,
                                    @Nullable Boolean reroutingRecommended, @Nullable List<Float> distanceToInstructions, @Nullable String currentAreaId,
                                    @Nullable List<? extends List<String>> nextIntersectionStreets, @Nullable Boolean tollRoad, @Nullable Long movingTime,
                                    @Nullable Long stoppedTime, @Nullable Long totalDistance, @Nullable Float travelledDistance,
                                    @Nullable List<String> activeJunctionViews) {
        // Object is the only base, so no inherited state depends on the order of the assignments
        // below.
        super();
        this.rawMessage = rawMessage;
        this.routeInstructionId = routeInstructionId;
        this.currentSpeed = currentSpeed;
        this.legalSpeedLimit = legalSpeedLimit;
        this.destinationStreetInfo = destinationStreetInfo;
        this.currentStreetName = currentStreetName;
        this.currentStreetInfo = currentStreetInfo;
        this.countryCode = countryCode;
        this.instructionVisibilityCount = instructionVisibilityCount;
        this.tunnelMode = tunnelMode;
        this.instruction = instruction;
        this.turnNumber = turnNumber;
        this.followingInstructions = followingInstructions;
        this.distanceToInstruction = distanceToInstruction;
        this.distanceToDestination = distanceToDestination;
        this.delayToDestination = delayToDestination;
        this.timeToDestination = timeToDestination;
        this.timeToInstruction = timeToInstruction;
        this.progressToInstruction = progressToInstruction;
        // Unchecked cast from a wildcard list to List<LaneData>. Every element is already a
        // LaneData, so reads stay type-correct, and no runtime check or conversion takes place.
        this.laneInfo = (List<LaneData>) laneInfo;
        this.towards = towards;
        this.activeSignposts = activeSignposts;
        this.inactiveSignposts = inactiveSignposts;
        this.shouldAbortNavigation = shouldAbortNavigation;
        this.uTurnRecommended = uTurnRecommended;
        this.gpsSignalLost = gpsSignalLost;
        this.reroutingRecommended = reroutingRecommended;
        this.distanceToInstructions = distanceToInstructions;
        this.currentAreaId = currentAreaId;
        // Casts through a raw List to reach List<List<String>>; the same list object is stored,
        // and its element types are not checked.
        this.nextIntersectionStreets = (List<List<String>>) (List) nextIntersectionStreets;
        this.tollRoad = tollRoad;
        this.movingTime = movingTime;
        this.stoppedTime = stoppedTime;
        this.totalDistance = totalDistance;
        this.travelledDistance = travelledDistance;
        this.activeJunctionViews = activeJunctionViews;
    }

    // Every set bit of the two masks replaces the matching argument with null.
    public RouteObserverStateDeltas(String rawMessage, String routeInstructionId, Float currentSpeed,
                                    Float legalSpeedLimit, List destinationStreetInfo, String currentStreetName,
                                    List currentStreetInfo, String countryCode, Integer instructionVisibilityCount,
                                    Boolean tunnelMode, OptionalValue instruction, Integer turnNumber,
                                    List followingInstructions, Float distanceToInstruction, Float distanceToDestination,
                                    Float delayToDestination, Float timeToDestination, Float timeToInstruction,
                                    Float progressToInstruction, List laneInfo, String towards, List activeSignposts,
                                    List inactiveSignposts, Boolean shouldAbortNavigation, Boolean uTurnRecommended,
                                    Boolean gpsSignalLost, Boolean reroutingRecommended, List distanceToInstructions,
                                    String currentAreaId, List nextIntersectionStreets, Boolean tollRoad, Long movingTime,
                                    Long stoppedTime, Long totalDistance, Float travelledDistance,
                                    List activeJunctionViews, int firstMask, int secondMask, DefaultConstructorMarker marker) {
        // Bit n of firstMask guards the (n+1)th parameter for n from 0 to 31, and bits 0 to 3 of
        // secondMask guard the last four. For example, firstMask 5 with secondMask 2 nulls
        // rawMessage, currentSpeed and totalDistance and keeps the rest. 0x80000000 is
        // Integer.MIN_VALUE, so any negative firstMask nulls movingTime. Higher bits of secondMask
        // and the marker are ignored.
        this((firstMask & 1) != 0 ? null : rawMessage,
                (firstMask & 2) != 0 ? null : routeInstructionId,
                (firstMask & 4) != 0 ? null : currentSpeed,
                (firstMask & 8) != 0 ? null : legalSpeedLimit,
                (firstMask & 0x10) != 0 ? null : destinationStreetInfo,
                (firstMask & 0x20) != 0 ? null : currentStreetName,
                (firstMask & 0x40) != 0 ? null : currentStreetInfo,
                (firstMask & 0x80) != 0 ? null : countryCode,
                (firstMask & 0x100) != 0 ? null : instructionVisibilityCount,
                (firstMask & 0x200) != 0 ? null : tunnelMode,
                (firstMask & 0x400) != 0 ? null : instruction,
                (firstMask & 0x800) != 0 ? null : turnNumber,
                (firstMask & 0x1000) != 0 ? null : followingInstructions,
                (firstMask & 0x2000) != 0 ? null : distanceToInstruction,
                (firstMask & 0x4000) != 0 ? null : distanceToDestination,
                (firstMask & 0x8000) != 0 ? null : delayToDestination,
                (firstMask & 0x10000) != 0 ? null : timeToDestination,
                (firstMask & 0x20000) != 0 ? null : timeToInstruction,
                (firstMask & 0x40000) != 0 ? null : progressToInstruction,
                (firstMask & 0x80000) != 0 ? null : laneInfo,
                (firstMask & 0x100000) != 0 ? null : towards,
                (firstMask & 0x200000) != 0 ? null : activeSignposts,
                (firstMask & 0x400000) != 0 ? null : inactiveSignposts,
                (firstMask & 0x800000) != 0 ? null : shouldAbortNavigation,
                (firstMask & 0x1000000) != 0 ? null : uTurnRecommended,
                (firstMask & 0x2000000) != 0 ? null : gpsSignalLost,
                (firstMask & 0x4000000) != 0 ? null : reroutingRecommended,
                (firstMask & 0x8000000) != 0 ? null : distanceToInstructions,
                (firstMask & 0x10000000) != 0 ? null : currentAreaId,
                (firstMask & 0x20000000) != 0 ? null : nextIntersectionStreets,
                (firstMask & 0x40000000) != 0 ? null : tollRoad,
                (firstMask & 0x80000000) != 0 ? null : movingTime,
                (secondMask & 1) != 0 ? null : stoppedTime,
                (secondMask & 2) != 0 ? null : totalDistance,
                (secondMask & 4) != 0 ? null : travelledDistance,
                (secondMask & 8) != 0 ? null : activeJunctionViews);
    }

    /**
     * All 36 fields end up null, because firstMask -1 sets all 32 bits and secondMask 15 sets bits
     * 0 to 3, so every argument passed here is masked.
     */
    public RouteObserverStateDeltas() {
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, -1, 15, null);
    }

    /**
     * An identical reference returns true. Otherwise other must be a RouteObserverStateDeltas, and
     * all 36 fields must match pairwise through Intrinsics.areEqual, which counts two nulls as
     * equal and a null against a value as unequal.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof RouteObserverStateDeltas) {
                RouteObserverStateDeltas deltas = (RouteObserverStateDeltas) other;
                // The explicit Object casts on the Float fields select the general overload, so
                // boxed floats match exactly when Float.equals does. Float.equals counts NaN equal
                // to NaN and 0.0f unequal to -0.0f, in line with Float.hashCode. The && chain
                // stops at the first field that differs.
                if (Intrinsics.areEqual(this.rawMessage, deltas.rawMessage) && Intrinsics.areEqual(this.routeInstructionId, deltas.routeInstructionId) && Intrinsics.areEqual((Object) this.currentSpeed, (Object) deltas.currentSpeed) && Intrinsics.areEqual((Object) this.legalSpeedLimit, (Object) deltas.legalSpeedLimit) && Intrinsics.areEqual(this.destinationStreetInfo, deltas.destinationStreetInfo) && Intrinsics.areEqual(this.currentStreetName, deltas.currentStreetName) && Intrinsics.areEqual(this.currentStreetInfo, deltas.currentStreetInfo) && Intrinsics.areEqual(this.countryCode, deltas.countryCode) && Intrinsics.areEqual(this.instructionVisibilityCount, deltas.instructionVisibilityCount) && Intrinsics.areEqual(this.tunnelMode, deltas.tunnelMode) && Intrinsics.areEqual(this.instruction, deltas.instruction) && Intrinsics.areEqual(this.turnNumber, deltas.turnNumber) && Intrinsics.areEqual(this.followingInstructions, deltas.followingInstructions) && Intrinsics.areEqual((Object) this.distanceToInstruction, (Object) deltas.distanceToInstruction) && Intrinsics.areEqual((Object) this.distanceToDestination, (Object) deltas.distanceToDestination) && Intrinsics.areEqual((Object) this.delayToDestination, (Object) deltas.delayToDestination) && Intrinsics.areEqual((Object) this.timeToDestination, (Object) deltas.timeToDestination) && Intrinsics.areEqual((Object) this.timeToInstruction, (Object) deltas.timeToInstruction) && Intrinsics.areEqual((Object) this.progressToInstruction, (Object) deltas.progressToInstruction) && Intrinsics.areEqual(this.laneInfo, deltas.laneInfo) && Intrinsics.areEqual(this.towards, deltas.towards) && Intrinsics.areEqual(this.activeSignposts, deltas.activeSignposts) && Intrinsics.areEqual(this.inactiveSignposts, deltas.inactiveSignposts) && Intrinsics.areEqual(this.shouldAbortNavigation, deltas.shouldAbortNavigation) && Intrinsics.areEqual(this.uTurnRecommended, deltas.uTurnRecommended) && Intrinsics.areEqual(this.gpsSignalLost, deltas.gpsSignalLost) && Intrinsics.areEqual(this.reroutingRecommended, deltas.reroutingRecommended) && Intrinsics.areEqual(this.distanceToInstructions, deltas.distanceToInstructions) && Intrinsics.areEqual(this.currentAreaId, deltas.currentAreaId) && Intrinsics.areEqual(this.nextIntersectionStreets, deltas.nextIntersectionStreets) && Intrinsics.areEqual(this.tollRoad, deltas.tollRoad) && Intrinsics.areEqual(this.movingTime, deltas.movingTime) && Intrinsics.areEqual(this.stoppedTime, deltas.stoppedTime) && Intrinsics.areEqual(this.totalDistance, deltas.totalDistance) && Intrinsics.areEqual((Object) this.travelledDistance, (Object) deltas.travelledDistance) && Intrinsics.areEqual(this.activeJunctionViews, deltas.activeJunctionViews)) {
                    return true;
                }
            }

            // Reached for null, for any other class, and whenever any one field differs.
            return false;
        } else {
            return true;
        }
    }

    /**
     * Folds the same 36 fields that equals compares, in declaration order, with multiplier 31 and
     * 0 standing for null; int overflow simply wraps. An all-null instance hashes to 0. One
     * holding only activeJunctionViews hashes to that list's own hash, because that field is added
     * last without a multiply.
     */
    public int hashCode() {
        @Nullable String stringValue = this.rawMessage;
        // Starts from rawMessage alone, and each later step adds the next field's hash and then
        // multiplies by 31. A rawMessage of "a" (hash 97) with everything else null therefore ends
        // as 97 * 31^35, wrapped to 32 bits.
        int result = (stringValue != null ? stringValue.hashCode() : 0) * 31;
        stringValue = this.routeInstructionId;
        result = (result + (stringValue != null ? stringValue.hashCode() : 0)) * 31;
        Float floatValue = this.currentSpeed;
        result = (result + (floatValue != null ? floatValue.hashCode() : 0)) * 31;
        floatValue = this.legalSpeedLimit;
        result = (result + (floatValue != null ? floatValue.hashCode() : 0)) * 31;
        // The typed locals are reused across fields of the same type only to hold each value for
        // its null check; nothing carries over between steps except result.
        List listValue = this.destinationStreetInfo;
        result = (result + (listValue != null ? listValue.hashCode() : 0)) * 31;
        stringValue = this.currentStreetName;
        result = (result + (stringValue != null ? stringValue.hashCode() : 0)) * 31;
        listValue = this.currentStreetInfo;
        result = (result + (listValue != null ? listValue.hashCode() : 0)) * 31;
        stringValue = this.countryCode;
        result = (result + (stringValue != null ? stringValue.hashCode() : 0)) * 31;
        Integer intValue = this.instructionVisibilityCount;
        result = (result + (intValue != null ? intValue.hashCode() : 0)) * 31;
        // Boolean hashes are 1231 for true and 1237 for false, so a false flag still changes the
        // result, while a null one adds 0.
        Boolean booleanValue = this.tunnelMode;
        result = (result + (booleanValue != null ? booleanValue.hashCode() : 0)) * 31;
        OptionalValue optionalValue = this.instruction;
        result = (result + (optionalValue != null ? optionalValue.hashCode() : 0)) * 31;
        intValue = this.turnNumber;
        result = (result + (intValue != null ? intValue.hashCode() : 0)) * 31;
        listValue = this.followingInstructions;
        result = (result + (listValue != null ? listValue.hashCode() : 0)) * 31;
        floatValue = this.distanceToInstruction;
        result = (result + (floatValue != null ? floatValue.hashCode() : 0)) * 31;
        floatValue = this.distanceToDestination;
        result = (result + (floatValue != null ? floatValue.hashCode() : 0)) * 31;
        floatValue = this.delayToDestination;
        result = (result + (floatValue != null ? floatValue.hashCode() : 0)) * 31;
        floatValue = this.timeToDestination;
        result = (result + (floatValue != null ? floatValue.hashCode() : 0)) * 31;
        floatValue = this.timeToInstruction;
        result = (result + (floatValue != null ? floatValue.hashCode() : 0)) * 31;
        floatValue = this.progressToInstruction;
        result = (result + (floatValue != null ? floatValue.hashCode() : 0)) * 31;
        listValue = this.laneInfo;
        result = (result + (listValue != null ? listValue.hashCode() : 0)) * 31;
        stringValue = this.towards;
        result = (result + (stringValue != null ? stringValue.hashCode() : 0)) * 31;
        listValue = this.activeSignposts;
        result = (result + (listValue != null ? listValue.hashCode() : 0)) * 31;
        listValue = this.inactiveSignposts;
        result = (result + (listValue != null ? listValue.hashCode() : 0)) * 31;
        booleanValue = this.shouldAbortNavigation;
        result = (result + (booleanValue != null ? booleanValue.hashCode() : 0)) * 31;
        booleanValue = this.uTurnRecommended;
        result = (result + (booleanValue != null ? booleanValue.hashCode() : 0)) * 31;
        booleanValue = this.gpsSignalLost;
        result = (result + (booleanValue != null ? booleanValue.hashCode() : 0)) * 31;
        booleanValue = this.reroutingRecommended;
        result = (result + (booleanValue != null ? booleanValue.hashCode() : 0)) * 31;
        listValue = this.distanceToInstructions;
        result = (result + (listValue != null ? listValue.hashCode() : 0)) * 31;
        stringValue = this.currentAreaId;
        result = (result + (stringValue != null ? stringValue.hashCode() : 0)) * 31;
        listValue = this.nextIntersectionStreets;
        result = (result + (listValue != null ? listValue.hashCode() : 0)) * 31;
        booleanValue = this.tollRoad;
        result = (result + (booleanValue != null ? booleanValue.hashCode() : 0)) * 31;
        // Long.hashCode combines the high and low 32 bits by XOR, so large values still spread
        // across the int range.
        Long longValue = this.movingTime;
        result = (result + (longValue != null ? longValue.hashCode() : 0)) * 31;
        longValue = this.stoppedTime;
        result = (result + (longValue != null ? longValue.hashCode() : 0)) * 31;
        longValue = this.totalDistance;
        result = (result + (longValue != null ? longValue.hashCode() : 0)) * 31;
        floatValue = this.travelledDistance;
        result = (result + (floatValue != null ? floatValue.hashCode() : 0)) * 31;
        // Last field: it is added without the trailing multiply that every earlier step applies.
        listValue = this.activeJunctionViews;
        return result + (listValue != null ? listValue.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        // Lists all 36 fields as name=value in declaration order. Null fields print as the text
        // null, and lists print through their own toString; the string is built anew on each call.
        return "RouteObserverStateDeltas(rawMessage=" + this.rawMessage + ", routeInstructionId=" + this.routeInstructionId + ", currentSpeed=" + this.currentSpeed + ", legalSpeedLimit=" + this.legalSpeedLimit + ", destinationStreetInfo=" + this.destinationStreetInfo + ", currentStreetName=" + this.currentStreetName + ", currentStreetInfo=" + this.currentStreetInfo + ", countryCode=" + this.countryCode + ", instructionVisibilityCount=" + this.instructionVisibilityCount + ", tunnelMode=" + this.tunnelMode + ", instruction=" + this.instruction + ", turnNumber=" + this.turnNumber + ", followingInstructions=" + this.followingInstructions + ", distanceToInstruction=" + this.distanceToInstruction + ", distanceToDestination=" + this.distanceToDestination + ", delayToDestination=" + this.delayToDestination + ", timeToDestination=" + this.timeToDestination + ", timeToInstruction=" + this.timeToInstruction + ", progressToInstruction=" + this.progressToInstruction + ", laneInfo=" + this.laneInfo + ", towards=" + this.towards + ", activeSignposts=" + this.activeSignposts + ", inactiveSignposts=" + this.inactiveSignposts + ", shouldAbortNavigation=" + this.shouldAbortNavigation + ", uTurnRecommended=" + this.uTurnRecommended + ", gpsSignalLost=" + this.gpsSignalLost + ", reroutingRecommended=" + this.reroutingRecommended + ", distanceToInstructions=" + this.distanceToInstructions + ", currentAreaId=" + this.currentAreaId + ", nextIntersectionStreets=" + this.nextIntersectionStreets + ", tollRoad=" + this.tollRoad + ", movingTime=" + this.movingTime + ", stoppedTime=" + this.stoppedTime + ", totalDistance=" + this.totalDistance + ", travelledDistance=" + this.travelledDistance + ", activeJunctionViews=" + this.activeJunctionViews + ")";
    }
}
