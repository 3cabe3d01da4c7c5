/*
 * Display model for one lane-assist element: either a Lane with a turn type and rotate flag, or a
 * Divider with a line style, each with an active flag. Both subclasses keep their own active field
 * and override getActive, so the base field and the subclass field are set from the same
 * constructor argument. Equality, hashing and toString are value-based over all fields, so two
 * element lists built from the same data compare equal.
 */
package com.sysator.common.services.lanes;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LaneElement {

    /**
     * Private, so subclasses reach it only through the public constructor below.
     */
    private LaneElement(boolean isActive) {
        this.active = isActive;
    }

    /**
     * The marker argument is ignored; both subclasses pass null.
     */
    public LaneElement(boolean isActive, DefaultConstructorMarker marker) {
        this(isActive);
    }

    private final boolean active;

    public boolean getActive() {
        return active;
    }

    public static final class Lane extends LaneElement {
        @NotNull
        private final TurnType laneType;
        private final boolean shouldRotate;

        /**
         * The base constructor runs first, then a null laneType is rejected by throwing;
         * shouldRotate and isActive are stored as given.
         */
        public Lane(@NotNull TurnType laneType, boolean shouldRotate, boolean isActive) {
            super(isActive, null);
            Intrinsics.checkParameterIsNotNull(laneType, "laneType");
            this.laneType = laneType;
            this.shouldRotate = shouldRotate;
            this.active = isActive;
        }

        @NotNull
        public final TurnType getLaneType() {
            return this.laneType;
        }

        public final boolean getShouldRotate() {
            return this.shouldRotate;
        }

        private final boolean active;

        @Override
        public boolean getActive() {
            return active;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                boolean result;
                if (other instanceof com.sysator.common.services.lanes.LaneElement.Lane) {
                    com.sysator.common.services.lanes.LaneElement.Lane lane = (com.sysator.common.services.lanes.LaneElement.Lane)other;
                    // Two lanes are equal only when turn type, rotate flag and active flag all
                    // match; a Divider never equals a Lane.
                    if (Intrinsics.areEqual(this.laneType, lane.laneType) && this.shouldRotate == lane.shouldRotate && this.getActive() == lane.getActive()) {
                        result = true;
                        return result;
                    }
                }

                result = false;
                return result;
            }
        }

        @Override
        public int hashCode() {
            Object laneTypeValue = this.laneType;
            // Computes laneType hash times 961, plus 31 when rotating, plus 1 when active; for
            // example rotate true and active false adds 31.
            int hash = (laneTypeValue != null ? laneTypeValue.hashCode() : 0) * 31;
            boolean flag = this.shouldRotate;
            hash += flag ? 1 : 0;
            hash *= 31;
            flag = this.getActive();
            return hash + (flag ? 1 : 0);
        }

        @Override
        @NotNull
        public String toString() {
            return "Lane(laneType=" + this.laneType + ", shouldRotate=" + this.shouldRotate + ", isActive=" + this.getActive() + ")";
        }
    }

    public static final class Divider extends LaneElement {
        @NotNull
        private final DividerType dividerType;

        /**
         * Rejects a null dividerType by throwing; the active flag is kept in both this class and
         * the base.
         */
        public Divider(@NotNull DividerType dividerType, boolean isActive) {
            super(isActive, null);
            Intrinsics.checkParameterIsNotNull(dividerType, "dividerType");
            this.dividerType = dividerType;
            this.active = isActive;
        }

        @NotNull
        public final DividerType getDividerType() {
            return this.dividerType;
        }

        private final boolean active;

        @Override
        public boolean getActive() {
            return active;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else {
                boolean result;
                if (other instanceof com.sysator.common.services.lanes.LaneElement.Divider) {
                    com.sysator.common.services.lanes.LaneElement.Divider divider = (com.sysator.common.services.lanes.LaneElement.Divider)other;
                    // Equal only when line style and active flag both match.
                    if (Intrinsics.areEqual(this.dividerType, divider.dividerType) && this.getActive() == divider.getActive()) {
                        result = true;
                        return result;
                    }
                }

                result = false;
                return result;
            }
        }

        @Override
        public int hashCode() {
            Object dividerTypeValue = this.dividerType;
            // Yields the dividerType hash times 31, plus 1 when active, so an active and an
            // inactive divider of one style differ by exactly 1.
            int hash = (dividerTypeValue != null ? dividerTypeValue.hashCode() : 0) * 31;
            boolean flag = this.getActive();
            return hash + (flag ? 1 : 0);
        }

        @Override
        @NotNull
        public String toString() {
            return "Divider(dividerType=" + this.dividerType + ", isActive=" + this.getActive() + ")";
        }
    }
}
