/*
 * Immutable, serializable signpost value: an id, one ColorInfo and a list of SignpostInfo items
 * laid out on the sign by row and column. Each item carries its connection kind, compass
 * direction, text, route numbers and two priorities; some fields are public final, and the rest
 * are read through getters. Serializing a RoadSign also serializes its ColorInfo and every item,
 * so both nested classes implement Serializable and the items list must itself be a serializable
 * List at runtime.
 */
package com.sysator.navigation.lanes;

import java.io.Serializable;
import java.util.List;

/**
 * A signpost over the road: its colours and the items written on it (places, exits, streets and
 * road numbers), each in its row and column.
 */
public final class RoadSign implements Serializable {

    private final String id;
    private final ColorInfo color;
    private final List<SignpostInfo> items;

    public RoadSign(String id, ColorInfo color, List<SignpostInfo> items) {
        this.id = id;
        this.color = color;
        // The list is stored as given, not copied, so changes to the caller's list show through
        // getItems, and a null list is kept as null.
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public ColorInfo getColor() {
        return color;
    }

    public List<SignpostInfo> getItems() {
        return items;
    }

    /**
     * The colours of a signpost, which follow the country and the kind of road.
     */
    public static final class ColorInfo implements Serializable {

        public enum Classification {
            LOCAL,
            MAIN,
            MOTORWAY
        }

        public final int countryCode;
        public final int resourceId;
        public final int background;
        public final int text;
        public final int border;
        /**
         * The kind of road the sign belongs to, stored next to the country code and the three
         * colour values.
         */
        public final Classification classification;

        public ColorInfo(int countryCode, int resourceId, int background, int text, int border, Classification classification) {
            this.countryCode = countryCode;
            this.resourceId = resourceId;
            this.background = background;
            this.text = text;
            this.border = border;
            this.classification = classification;
        }
    }

    /**
     * One item written on a signpost.
     */
    public static final class SignpostInfo implements Serializable {

        /**
         * Each of these three enums starts with NONE, the value for an item that has no
         * connection, direction or type.
         */
        public enum Connection {
            NONE,
            TOWARDS,
            BRANCH,
            EXIT
        }

        public enum Direction {
            NONE,
            NORTH,
            EAST,
            SOUTH,
            WEST
        }

        public enum SignpostItemType {
            NONE,
            NAMED_PLACE,
            OTHER_DESTINATIONS,
            EXIT_NUMBER,
            EXIT_NAME,
            STREET_NAME
        }

        /**
         * Row and column place the item in the sign's grid; the constructor doesn't check them
         * against any range.
         */
        private final int row;
        private final int column;
        public final Connection connection;
        public final Direction direction;
        /**
         * ambiguous, connection, direction, routeName, extendedRouteName and pictogram are public
         * final fields read directly, with no getter.
         */
        public final boolean ambiguous;
        private final int priority;
        private final SignpostItemType type;
        private final String text;
        private final int routeId;
        /**
         * A second priority, kept separate from the language priority that getPriority returns.
         */
        private final int shieldPriority;
        /**
         * Two separate route number strings are kept; getRouteNumber and getRouteShieldNumber
         * return each unchanged.
         */
        private final String routeNumber;
        private final String routeShieldNumber;
        public final String routeName;
        public final String extendedRouteName;
        public final int pictogram;

        public SignpostInfo(int row, int column, Connection connection, Direction direction, boolean ambiguous,
                int priority, SignpostItemType type, String text, int routeId, int shieldPriority, String routeNumber,
                String routeShieldNumber, String routeName, String extendedRouteName, int pictogram) {
            this.row = row;
            this.column = column;
            this.connection = connection;
            this.direction = direction;
            this.ambiguous = ambiguous;
            this.priority = priority;
            this.type = type;
            this.text = text;
            this.routeId = routeId;
            this.shieldPriority = shieldPriority;
            this.routeNumber = routeNumber;
            this.routeShieldNumber = routeShieldNumber;
            this.routeName = routeName;
            this.extendedRouteName = extendedRouteName;
            this.pictogram = pictogram;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * The language priority: items in the preferred language come first.
         */
        public int getPriority() {
            return priority;
        }

        public int getShieldPriority() {
            return shieldPriority;
        }

        public SignpostItemType getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public int getRouteId() {
            return routeId;
        }

        public String getRouteNumber() {
            return routeNumber;
        }

        public String getRouteShieldNumber() {
            return routeShieldNumber;
        }
    }
}
