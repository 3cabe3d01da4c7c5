/*
 * Binds a route-info row, passing the route's duration and length through the shared
 * RouteInfoFormatter into the two text views. The delegate handles only RouteInfoItem rows, laid
 * out with automotive_route_info_row. Each item pairs a route with the id of the calculation that
 * produced it; binding reads only the route.
 */
package com.sysator.automotive.ui.route_planner;

import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.routing.planner.model.Route;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;
import com.sysator.ui.route_planner.RouteInfoFormatter;

/**
 * A page of the car's route planner: how long a route takes and how long it is.
 */
public class AutomotiveRouteInfoAdapterDelegate extends SimpleAdapterDelegate<AutomotiveRouteInfoAdapterDelegate.RouteInfoItem> {

    private final RouteInfoFormatter routeInfoFormatter;

    public AutomotiveRouteInfoAdapterDelegate(RouteInfoFormatter routeInfoFormatter) {
        super(RouteInfoItem.class, R.layout.automotive_route_info_row);
        this.routeInfoFormatter = routeInfoFormatter;
    }

    @Override
    public void onBind(ListItemHolder holder, RouteInfoItem item) {
        ((TextView) holder.findView(R.id.route_info_duration)).setText(routeInfoFormatter.formatDuration(item.route.getDuration()));
        ((TextView) holder.findView(R.id.route_info_distance)).setText(routeInfoFormatter.formatDistance(item.route.getLength()));
    }

    /**
     * A route of one calculation of the plan.
     */
    public static class RouteInfoItem {
        /**
         * This delegate never reads the id; it lets other code tell which calculation a row came
         * from.
         */
        public final int calculationId;
        public final Route route;

        public RouteInfoItem(int calculationId, Route route) {
            this.calculationId = calculationId;
            this.route = route;
        }
    }
}
