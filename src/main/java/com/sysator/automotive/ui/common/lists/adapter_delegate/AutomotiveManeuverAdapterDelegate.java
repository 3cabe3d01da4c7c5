/*
 * Binds a maneuver item into a roadbook row: the turn picks an icon from a fixed table by its
 * position in the enum, the wording and place name come from shared helpers, and the distance goes
 * through the formatter given at construction. The row is drawn from the item's first maneuver
 * alone.
 */
package com.sysator.automotive.ui.common.lists.adapter_delegate;

import android.widget.ImageView;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.format.DistanceFormatter;
import com.sysator.common.services.guidance.instructions.model.Maneuver;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;
import com.sysator.ui.common.places.PlaceDisplayKt;
import com.sysator.ui.navigation.presenters.ManeuverFragment;

/**
 * The car roadbook's row of a maneuver: the turn's icon and words, the place it is made at, and
 * the distance driven to it.
 */
public class AutomotiveManeuverAdapterDelegate extends SimpleAdapterDelegate<AutomotiveManeuverAdapterDelegate.ManeuverItem> {

    /**
     * The icon of each turn, in the order of Route.Turn.
     */
    private static final int[] ICONS = {R.drawable.ic_lane_go_forward, R.drawable.ic_lane_keep_left, R.drawable.ic_lane_turn_left,
            R.drawable.ic_lane_sharp_left, R.drawable.ic_lane_keep_right, R.drawable.ic_lane_turn_right, R.drawable.ic_lane_sharp_right,
            R.drawable.ic_lane_turn_back_left, R.drawable.ic_place};

    /**
     * Turns the maneuver's distance into the row's text on every bind.
     */
    private final DistanceFormatter distanceFormatter;

    public AutomotiveManeuverAdapterDelegate(DistanceFormatter distanceFormatter) {
        super(ManeuverItem.class, R.layout.automotive_roadbook_item);
        this.distanceFormatter = distanceFormatter;
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, ManeuverItem item) {
        // The turn's ordinal indexes ICONS directly, so the table needs one icon per turn value in
        // the same order; ordinal 2 picks ic_lane_turn_left, and an ordinal of 9 or more would
        // throw ArrayIndexOutOfBoundsException.
        final Maneuver maneuver = item.maneuver;
        ((ImageView) holder.findView(R.id.maneuver_icon)).setImageResource(ICONS[maneuver.getInstruction().turn.ordinal()]);
        ((TextView) holder.findView(R.id.maneuver_instruction)).setText(ManeuverFragment.describe(holder.getContext(), maneuver.getInstruction()));
        ((TextView) holder.findView(R.id.maneuver_place)).setText(PlaceDisplayKt.getPlaceName(maneuver.getInstruction().place));
        ((TextView) holder.findView(R.id.maneuver_distance)).setText(distanceFormatter.format(maneuver.getDistance()));
    }

    /**
     * One per roadbook row; the bind reads its fields directly.
     */
    public static class ManeuverItem {
        final Maneuver maneuver;
        /**
         * The maneuver that follows right after, or null.
         */
        final Maneuver second;

        /**
         * The second maneuver may be null when nothing follows right after.
         */
        public ManeuverItem(Maneuver maneuver, Maneuver second) {
            this.maneuver = maneuver;
            this.second = second;
        }
    }
}
