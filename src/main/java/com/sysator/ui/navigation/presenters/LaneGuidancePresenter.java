/*
 * Turns the lane source's element list into icon items for the lane guidance view. onCreate maps
 * each list emitted by observeLanes(null) through mapLanes, which keeps element order. Lanes get a
 * turn icon and dividers a line icon. The mapped list is then put on the presenter's schedulers,
 * stopped on destroy and delivered as the latest list to the view. An element subtype or enum
 * value with no mapping throws inside the mapping step.
 */
package com.sysator.ui.navigation.presenters;

import android.os.Bundle;
import android.support.annotation.DrawableRes;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.lanes.DividerType;
import com.sysator.common.services.lanes.LaneElement;
import com.sysator.common.services.lanes.LaneSource;
import com.sysator.common.services.lanes.TurnType;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.rx.ObservableFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LaneGuidancePresenter extends BasePresenter<LaneGuidancePresenter.LaneListView> {

    @Inject LaneSource laneService;

    public interface LaneListView {
        void showLanes(List<LaneItem> laneList);
    }

    /**
     * One slot in the lane strip; as a non-static inner class, each item holds a reference to its
     * presenter.
     */
    public class LaneItem {

        public final int iconRes;
        /**
         * Copied from the element's active flag for both lanes and dividers.
         */
        public final boolean highlighted;
        /**
         * False for every lane and true for every divider, as set in mapLanes.
         */
        public final boolean visible;
        /**
         * Taken from the lane's shouldRotate flag; always false for dividers.
         */
        public final boolean mirrored;

        LaneItem(int iconRes, boolean highlighted, boolean visible, boolean mirrored) {
            this.iconRes = iconRes;
            this.highlighted = highlighted;
            this.visible = visible;
            this.mirrored = mirrored;
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        ObservableFactory
                .from(laneService.observeLanes(null))
                .map(this::mapLanes)
                .compose(this.<List<LaneItem>>applySchedulers()).compose(this.<List<LaneItem>>untilDestroyed())
                .compose(this.<List<LaneItem>>deliverLatestCache())
                .subscribe(split(LaneListView::showLanes));
    }

    /**
     * Builds one item per element in input order; an empty list gives an empty list. Any element
     * that is not a Lane is cast to Divider, so the cast fails for any other subtype.
     */
    private List<LaneItem> mapLanes(List<LaneElement> laneElements) {
        List<LaneItem> items = new ArrayList<>();
        for (LaneElement lane : laneElements) {
            if (lane instanceof LaneElement.Lane) {
                LaneElement.Lane laneEntry = (LaneElement.Lane) lane;
                // A lane's visible flag is false here.
                items.add(new LaneItem(laneIconRes(laneEntry.getLaneType()), laneEntry.getActive(), false, laneEntry.getShouldRotate()));
            } else {
                LaneElement.Divider divider = (LaneElement.Divider) lane;
                // A divider is never mirrored and its visible flag is true.
                items.add(new LaneItem(dividerIconRes(divider.getDividerType()), divider.getActive(), true, false));
            }
        }
        return items;
    }

    @DrawableRes
    private int laneIconRes(TurnType type) {
        // Thirteen turn types have icons; any other value throws IllegalArgumentException, and a
        // null type throws NullPointerException from the switch.
        switch (type) {
            case KEEP_LEFT:
                return R.drawable.ic_lane_keep_left;
            case ENTRY_LEFT:
                return R.drawable.ic_lane_entry_left;
            case EXIT_LEFT:
                return R.drawable.ic_lane_exit_left;
            case TURN_LEFT:
                return R.drawable.ic_lane_turn_left;
            case TURN_BACK_RIGHT:
                return R.drawable.ic_lane_turn_back_right;
            case TURN_BACK_LEFT:
                return R.drawable.ic_lane_turn_back_left;
            case SHARP_LEFT:
                return R.drawable.ic_lane_sharp_left;
            case SHARP_RIGHT:
                return R.drawable.ic_lane_sharp_right;
            case TURN_RIGHT:
                return R.drawable.ic_lane_turn_right;
            case KEEP_RIGHT:
                return R.drawable.ic_lane_keep_right;
            case ENTRY_RIGHT:
                return R.drawable.ic_lane_entry_right;
            case EXIT_RIGHT:
                return R.drawable.ic_lane_exit_right;
            case GO_FORWARD:
                return R.drawable.ic_lane_go_forward;
            default:
                throw new IllegalArgumentException("Not supported lane type: " + type.name());
        }
    }

    @DrawableRes
    private int dividerIconRes(DividerType type) {
        // Six divider types have icons; any other value throws like laneIconRes.
        switch (type) {
            case INTERRUPTED_SHORT:
                return R.drawable.ic_interrupted_short_line;
            case COMBINATION_INTERRUPTED_SOLID:
                return R.drawable.ic_combination_single_interruptedline;
            case COMBINATION_SOLID_INTERRUPTED:
                return R.drawable.ic_combination_single_interruptedline_2;
            case SINGLE_SOLID:
                return R.drawable.ic_single_solid_line;
            case DOUBLE_SOLID:
                return R.drawable.ic_double_solid_line;
            case INTERRUPTED:
                return R.drawable.ic_interrupted_line;
            default:
                throw new IllegalArgumentException("Not supported divider type: " + type.name());
        }
    }
}
