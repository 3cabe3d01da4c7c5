/*
 * Holds a place's opening hours, either as free-text day and hours pairs or as numeric time slots
 * per weekday, together with whether the place is open now. One of the two builders collects the
 * entries and flags and passes its schedule to the private constructor, which sets the source to
 * HUMAN for text and MACHINE for slots. getTimeSlots flattens the per-day slots into one ordered
 * list in which a day name appears only on that day's first row.
 */
package com.sysator.common.services.search2;

import com.sysator.utils.HoursEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpeningHours implements Serializable {
    public final boolean allowsAnyDay;
    public final boolean hasHours;
    public final SourceType source;
    /**
     * Whether the provider said if the place is open right now, and what it said.
     */
    public final boolean openNowKnown;
    /** Whether the place tells if it is open now, as the car's details read it. */
    public final boolean hasStatus;
    public final boolean openNow;
    private final TextSchedule textSchedule;
    private final TimeSlotSchedule timeSlots;

    private OpeningHours(final boolean hasHours, final boolean allowsAnyDay, final TextSchedule tSchedule, final TimeSlotSchedule sSchedule, final Boolean openNow) {
        // A null openNow means setOpenNow was never called, so openNowKnown is false and openNow
        // defaults to false.
        this.openNowKnown = openNow != null;
        this.hasStatus = openNowKnown;
        this.openNow = openNow != null && openNow;
        this.allowsAnyDay = allowsAnyDay;
        this.hasHours = hasHours;
        this.textSchedule = tSchedule;
        this.timeSlots = sSchedule;
        this.source = tSchedule != null ? SourceType.HUMAN : SourceType.MACHINE;
    }

    public List<HoursEntry<String, String>> getTextHours() {
        if (textSchedule != null) {
            // Returns a new list on each call, so callers can change it without changing the
            // stored list; null when the hours were built as time slots.
            return new ArrayList<>(textSchedule.entries);
        } else {
            return null;
        }
    }

    private static int compareSlots(final HoursEntry<Integer, Integer> lhs, final HoursEntry<Integer, Integer> rhs) {
        return lhs.key.compareTo(rhs.key);
    }

    public List<HoursEntry<Weekday, HoursEntry<Integer, Integer>>> getTimeSlots() {
        if (timeSlots != null) {
            final List<HoursEntry<Weekday, HoursEntry<Integer, Integer>>> result = new ArrayList<>();

            // Days come out in enum declaration order, Monday to Sunday; NONE is skipped because
            // it only marks continuation rows, so slots filed under NONE never appear.
            for (Weekday day : Weekday.values()) {
                if (Weekday.NONE == day) {
                    continue;
                }
                List<HoursEntry<Integer, Integer>> slots = timeSlots.slots.get(day);

                // Sorts the stored list in place by start value, so the order persists between
                // calls; a null start would throw NullPointerException in compareTo.
                Collections.sort(slots, (lhs, rhs) -> compareSlots(lhs, rhs));

                if (slots.isEmpty()) {
                    // A day without slots still yields one row with a null start and end, so every
                    // weekday shows up.
                    result.add(new HoursEntry<>(day, new HoursEntry<>(null, null)));
                } else {
                    boolean dayNotAdded = false;

                    // Only the first slot carries the day and later ones get NONE. Example: Monday
                    // (13,17) and (9,12) become (MONDAY,(9,12)) then (NONE,(13,17)).
                    for (HoursEntry<Integer, Integer> sSlot : slots) {
                        result.add(
                            new HoursEntry<>(dayNotAdded ? Weekday.NONE : day, sSlot)
                        );

                        dayNotAdded = true;
                    }
                }
            }

            return result;
        } else {
            return null;
        }
    }

    public static class TimeSlotBuilder extends HoursBuilder {
        private TimeSlotSchedule schedule = new TimeSlotSchedule();

        public OpeningHours build() {
            // hasHours is set only by setAllowsAnyDay, so without that call and without any slot
            // the builder yields null instead of empty hours.
            if (!hasHours && schedule.isEmpty()) {
                return null;
            }
            return new OpeningHours(hasHours, allowsAnyDay, null, schedule, openNow);
        }

        /**
         * The return type is HoursBuilder, so a chained call after this needs a cast to reach
         * addTimeSlot or build again.
         */
        public HoursBuilder addTimeSlot(final Weekday day, final Integer start, final Integer end) {
            schedule.addSlot(day, start, end);
            return this;
        }
    }

    public static class TextHoursBuilder extends HoursBuilder {
        private TextSchedule schedule = new TextSchedule();

        public OpeningHours build() {
            if (!hasHours && schedule.isEmpty()) {
                return null;
            }
            return new OpeningHours(hasHours, allowsAnyDay, schedule, null, openNow);
        }

        public HoursBuilder addTextHours(final String day, final String h) {
            schedule.addEntry(day, h);
            return this;
        }
    }

    public static class HoursBuilder {
        protected boolean allowsAnyDay = false;
        protected boolean hasHours = false;
        protected Boolean openNow = null;

        public HoursBuilder setOpenNow(final boolean open) {
            openNow = open;
            return this;
        }

        /**
         * Calling this with either value marks the hours as present, so build returns a result
         * even with no entries.
         */
        public HoursBuilder setAllowsAnyDay(final boolean allow) {
            allowsAnyDay = allow;
            this.hasHours = true;
            return this;
        }
    }

    public enum Weekday {
        MONDAY,
        TUESDAY,
        WEDNESDAY,
        THURSDAY,
        FRIDAY,
        SATURDAY,
        SUNDAY,
        /**
         * NONE labels a slot that continues the previous row's day in getTimeSlots.
         */
        NONE;
    }

    public enum SourceType {
        HUMAN,
        MACHINE;
    }

    private static class TextSchedule implements Serializable {
        private final List<HoursEntry<String, String>> entries = new ArrayList<>();

        private void addEntry(final String day, final String h) {
            entries.add(new HoursEntry<>(day, h));
        }

        private boolean isEmpty() {
            return entries.isEmpty();
        }
    }

    private static class TimeSlotSchedule implements Serializable {
        private final Map<Weekday, List<HoursEntry<Integer, Integer>>> slots = new HashMap<>();

        private TimeSlotSchedule() {
            // Every constant, NONE included, gets a list up front, so lookups never return null;
            // addSlot ignores only a null day, which HashMap reports as absent.
            for (Weekday day : Weekday.values()) {
                slots.put(day, new ArrayList<>());
            }
        }

        private void addSlot(final Weekday day, final Integer h1, final Integer h2) {
            if (slots.containsKey(day)) {
                slots.get(day).add(new HoursEntry<>(h1, h2));
            }
        }

        private boolean isEmpty() {
            // NONE is checked too, so a slot filed under NONE makes the schedule non-empty even
            // though getTimeSlots never shows it.
            for (Weekday day : Weekday.values()) {
                if (!slots.get(day).isEmpty()) {
                    return false;
                }
            }
            return true;
        }
    }
}
