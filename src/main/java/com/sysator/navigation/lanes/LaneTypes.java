/*
 * Describes lanes and the dividers between them as immutable value objects under the abstract
 * LaneData base. LaneObject carries a direction and four boolean flags, and DividerObject carries
 * one divider kind. Each enum maps an integer code to a constant through its static
 * lookup.fromCode, which scans the constants for an exact match and returns null when none
 * matches. LaneFlag.matches tests one flag bit inside a packed int. Both value classes define
 * equals, hashCode and toString over all their fields, so lists of them compare by content.
 */
package com.sysator.navigation.lanes;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LaneTypes {

    /**
     * The different lane elements either be a lane or a division.
     */
    public static abstract class LaneData implements Serializable {

        /**
         * Private, so the nested subclasses reach it through the marker overload below by calling
         * super(null).
         */
        private LaneData() {
        }

        /**
         * The marker argument is never read, so passing null, as both subclasses do, only forwards
         * to the private constructor, which does nothing.
         */
        public LaneData(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A lane with one direction and four independent flags; every field is final, so an
         * instance never changes after construction.
         */
        public static final class LaneObject extends LaneData implements Serializable {
            @NotNull
            private final LaneDirection laneDirection;
            private final boolean isEntrance;
            private final boolean isExit;
            private final boolean isNegative;
            private final boolean isActive;

            @NotNull
            public final LaneDirection getLaneDirection() {
                return this.laneDirection;
            }

            public final boolean isEntrance() {
                return this.isEntrance;
            }

            public final boolean isExit() {
                return this.isExit;
            }

            public final boolean isNegative() {
                return this.isNegative;
            }

            public final boolean isActive() {
                return this.isActive;
            }

            public LaneObject(@NotNull LaneDirection laneDirection, boolean isEntrance,
                              boolean isExit, boolean isNegative, boolean isActive) {
                super(null);
                // Throws for a null direction before any field is assigned, so a constructed
                // LaneObject always holds a non-null direction.
                Intrinsics.checkParameterIsNotNull(laneDirection, "laneDirection");
                this.laneDirection = laneDirection;
                this.isEntrance = isEntrance;
                this.isExit = isExit;
                this.isNegative = isNegative;
                this.isActive = isActive;
            }

            /**
             * An identical reference returns true at once. Otherwise the other object must be a
             * LaneObject with an equal direction and the same value for all four flags, so a
             * DividerObject never equals a LaneObject.
             */
            public boolean equals(@Nullable Object other) {
                if (this != other) {
                    if (other instanceof LaneObject) {
                        LaneDirection direction = this.laneDirection;
                        LaneObject lane = (LaneObject) other;
                        if (Intrinsics.areEqual(direction, lane.laneDirection) && this.isEntrance == lane.isEntrance && this.isExit == lane.isExit && this.isNegative == lane.isNegative && this.isActive == lane.isActive) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            /**
             * Folds the direction's hash and the four flags, each counted as 1 or 0, with
             * multiplier 31 in the order equals checks them. For example, a direction hashing to h
             * with only isExit and isActive true gives h*31^4 + 31^2 + 1, that is h*923521 + 962,
             * in wrapping int arithmetic.
             */
            public int hashCode() {
                LaneDirection direction = this.laneDirection;
                int result = ((direction != null ? direction.hashCode() : 0) * 31 + (this.isEntrance ? 1 : 0)) * 31 + (this.isExit ? 1 : 0);
                result = result * 31 + (this.isNegative ? 1 : 0);
                return result * 31 + (this.isActive ? 1 : 0);
            }

            @NotNull
            public String toString() {
                return "LaneObject(laneDirection=" + this.laneDirection + ", isEntrance=" + this.isEntrance + ", isExit=" + this.isExit + ", isNegative=" + this.isNegative + ", isActive=" + this.isActive + ")";
            }
        }

        /**
         * Wraps a single LaneDivider, and equality and hash depend on that value alone, so two
         * dividers of the same kind are interchangeable in lists and sets.
         */
        public static final class DividerObject extends LaneData implements Serializable {
            @NotNull
            private final LaneDivider divider;

            public DividerObject(@NotNull LaneDivider divider) {
                super(null);
                // Throws for a null divider before assignment, which keeps the field non-null.
                Intrinsics.checkParameterIsNotNull(divider, "divider");
                this.divider = divider;
            }

            @NotNull
            public final LaneDivider getDivider() {
                return this.divider;
            }

            public boolean equals(@Nullable Object other) {
                if (this != other) {
                    if (other instanceof DividerObject) {
                        LaneDivider ownDivider = this.divider;
                        DividerObject dividerObject = (DividerObject) other;
                        if (Intrinsics.areEqual(ownDivider, dividerObject.divider)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            /**
             * Returns the divider's own hash, or 0 for null, which matches the single-field
             * comparison in equals.
             */
            public int hashCode() {
                LaneDivider ownDivider = this.divider;
                return ownDivider != null ? ownDivider.hashCode() : 0;
            }

            @NotNull
            public String toString() {
                return "DividerObject(divider=" + this.divider + ")";
            }
        }
    }

    /**
     * Flags for a {@link LaneElement.LaneObject LaneObject}
     *
     * @see #ACTIVE   the lane is active
     * @see #EXIT     the Lane is a Exit
     * @see #ENTRANCE the Lane is a entrance
     */
    public enum LaneFlag {
        /**
         * Each constant owns one distinct bit, so several flags can pack into one int; for
         * example, 5 (1|4) satisfies ACTIVE and EXIT but not NEGATIVE or ENTRANCE.
         */
        ACTIVE(1),
        NEGATIVE(2),
        EXIT(4),
        ENTRANCE(8);

        private final int flag;

        private LaneFlag(int flag) {
            this.flag = flag;
        }

        /**
         * True only when every bit of this flag is set in flagsField, and other bits are ignored,
         * so 0 matches no constant and 15 matches all four.
         */
        public final boolean matches(int flagsField) {
            return (flagsField & this.flag) == this.flag;
        }
    }

    /**
     * Direction of a lane in a 45 degree interval
     */
    public enum LaneDirection {
        /**
         * The codes are single bits from 1 to 128, except NOT_SET at 0 and the two BACK constants,
         * whose 48 and 24 equal 32|16 and 16|8. All eleven codes are distinct, so a code maps to
         * at most one constant.
         */
        DIRECTION_NOT_SET(0),
        DIRECTION_NORTH(1),
        DIRECTION_NORTH_EAST(2),
        DIRECTION_EAST(4),
        DIRECTION_SOUTH_EAST(8),
        DIRECTION_SOUTH(16),
        DIRECTION_SOUTH_WEST(32),
        DIRECTION_BACK_WEST(48),
        DIRECTION_BACK_EAST(24),
        DIRECTION_WEST(64),
        DIRECTION_NORTH_WEST(128);

        /**
         * One shared, stateless lookup object through which callers turn a raw code back into a
         * constant.
         */
        public static final LaneTypes.LaneDirection.DirectionLookup lookup = new LaneTypes.LaneDirection.DirectionLookup((DefaultConstructorMarker) null);
        private final int code;

        private LaneDirection(int code) {
            this.code = code;
        }

        /**
         * Static accessor for the private code; a null argument throws NullPointerException.
         */
        public static final int getCode(LaneDirection direction) {
            return direction.code;
        }

        public static final class DirectionLookup {
            /**
             * Scans values() in declaration order and returns the first constant whose code equals
             * the argument exactly, or null when none does. Combined bits are not split apart, so
             * 3 returns null while 48 returns DIRECTION_BACK_WEST.
             */
            @Nullable
            public final LaneTypes.LaneDirection fromCode(int code) {
                LaneTypes.LaneDirection[] directions = LaneTypes.LaneDirection.values();
                int count = directions.length;

                for (int index = 0; index < count; ++index) {
                    LaneTypes.LaneDirection element = directions[index];
                    if ((LaneTypes.LaneDirection.getCode(element) == code) == true) {
                        return element;
                    }
                }

                return null;
            }

            private DirectionLookup() {
            }

            public DirectionLookup(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * The lane divider represent the divider between two lanes
     */
    public enum LaneDivider {
        /**
         * Constants exist for codes 0 to 10, 12 and 15; any other value, such as 11 or 13, has no
         * constant, and fromCode returns null for it.
         */
        NONE(0),
        INTERRUPTED_LINE(1),
        DOUBLE_SOLID_LINE(2),
        SINGLE_SOLID_LINE(3),
        COMBINATION_SINGLE_INTERRUPTED_LINE2(4),
        COMBINATION_SINGLE_INTERRUPTED_LINE(5),
        INTERRUPTED_SHORT_LINE(6),
        UNKNOWN_DIVIDER_7(7),
        UNKNOWN_DIVIDER_8(8),
        UNKNOWN_DIVIDER_9(9),
        UNKNOWN_DIVIDER_10(10),
        UNKNOWN_DIVIDER_12(12),
        UNKNOWN_DIVIDER_15(15);

        /**
         * Shared instance that follows the same exact-match pattern as LaneDirection.lookup.
         */
        public static final LaneTypes.LaneDivider.DividerLookup lookup = new LaneTypes.LaneDivider.DividerLookup((DefaultConstructorMarker) null);
        private final int code;

        private LaneDivider(int code) {
            this.code = code;
        }

        public static final int getCode(LaneDivider divider) {
            return divider.code;
        }

        public static final class DividerLookup {
            /**
             * Runs a linear scan over the thirteen constants on each call and returns the one with
             * exactly this code, or null.
             */
            @Nullable
            public final LaneTypes.LaneDivider fromCode(int code) {
                LaneTypes.LaneDivider[] dividers = LaneTypes.LaneDivider.values();
                int count = dividers.length;

                for (int index = 0; index < count; ++index) {
                    LaneTypes.LaneDivider element = dividers[index];
                    if ((LaneTypes.LaneDivider.getCode(element) == code) == true) {
                        return element;
                    }
                }

                return null;
            }

            private DividerLookup() {
            }

            public DividerLookup(DefaultConstructorMarker marker) {
                this();
            }
        }
    }
}
