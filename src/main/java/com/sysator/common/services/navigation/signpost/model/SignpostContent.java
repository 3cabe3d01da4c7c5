package com.sysator.common.services.navigation.signpost.model;

import android.graphics.Bitmap;

import com.sysator.core.engine.navigation.model.Instruction.Direction;
import com.sysator.navigation.lanes.RoadSign.ColorInfo;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * What a signpost shows: its exit, its destinations as one text, the road shields and the
 * maneuver's direction. Copies are made as Kotlin's data classes make them, with a mask of the
 * values to keep.
 */
public final class SignpostContent {

    private final String id;
    private final ColorInfo color;
    private final String exit;
    private final String mainDestination;
    private final List<ShieldInfo> shields;
    private final Direction direction;
    private final String nameFilter;

    public SignpostContent(String id, ColorInfo color, String exit, String mainDestination, List<ShieldInfo> shields,
            Direction direction, String nameFilter) {
        this.id = id;
        this.color = color;
        this.exit = exit;
        this.mainDestination = mainDestination;
        this.shields = shields;
        this.direction = direction;
        this.nameFilter = nameFilter;
    }

    /**
     * A copy whose values are the given ones, except where a bit of the mask keeps this one's.
     */
    public static SignpostContent copy$default(SignpostContent content, String id, ColorInfo color, String exit,
            String mainDestination, List<ShieldInfo> shields, Direction direction, String nameFilter, int mask, Object unused) {
        return new SignpostContent((mask & 1) != 0 ? content.id : id, (mask & 2) != 0 ? content.color : color,
                (mask & 4) != 0 ? content.exit : exit, (mask & 8) != 0 ? content.mainDestination : mainDestination,
                (mask & 16) != 0 ? content.shields : shields, (mask & 32) != 0 ? content.direction : direction,
                (mask & 64) != 0 ? content.nameFilter : nameFilter);
    }

    public ColorInfo getColor() {
        return color;
    }

    public String getExit() {
        return exit;
    }

    public String getMainDestination() {
        return mainDestination;
    }

    public List<ShieldInfo> getShields() {
        return shields;
    }

    public Direction getDirection() {
        return direction;
    }

    /**
     * A road's shield: its number and, once exported, its picture.
     */
    public static final class ShieldInfo {

        private final int routeId;
        private final String routeNumber;
        private final String routeShieldNumber;
        private final Bitmap bitmap;

        public ShieldInfo(int routeId, String routeNumber, String routeShieldNumber, Bitmap bitmap) {
            this.routeId = routeId;
            this.routeNumber = routeNumber;
            this.routeShieldNumber = routeShieldNumber;
            this.bitmap = bitmap;
        }

        /**
         * The same, where a bit of the mask leaves the picture out.
         */
        public ShieldInfo(int routeId, String routeNumber, String routeShieldNumber, Bitmap bitmap, int mask,
                DefaultConstructorMarker marker) {
            this(routeId, routeNumber, routeShieldNumber, (mask & 8) != 0 ? null : bitmap);
        }

        public static ShieldInfo copy$default(ShieldInfo shield, int routeId, String routeNumber, String routeShieldNumber,
                Bitmap bitmap, int mask, Object unused) {
            return new ShieldInfo((mask & 1) != 0 ? shield.routeId : routeId, (mask & 2) != 0 ? shield.routeNumber : routeNumber,
                    (mask & 4) != 0 ? shield.routeShieldNumber : routeShieldNumber, (mask & 8) != 0 ? shield.bitmap : bitmap);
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

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
