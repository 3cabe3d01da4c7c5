package com.sysator.ui.route_planner;

import android.content.Context;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.format.DistanceFormatter;

import java.text.DateFormat;
import java.util.Date;

/**
 * Writes out a route's length, its time and the time of arrival.
 */
public class RouteInfoFormatter {

    private final Context context;
    private final DistanceFormatter distanceFormatter;

    public RouteInfoFormatter(Context context, DistanceFormatter distanceFormatter) {
        this.context = context;
        this.distanceFormatter = distanceFormatter;
    }

    public String formatDistance(float metres) {
        return distanceFormatter.format(metres);
    }

    /**
     * The time in whole minutes, rounded up, with the hours apart from an hour on: "17 min",
     * "1 h 05 min".
     */
    public String formatDuration(float seconds) {
        final int minutes = (int) Math.ceil(seconds / 60);
        return minutes < 60 ? context.getString(R.string.route_duration_minutes, minutes)
                : context.getString(R.string.route_duration_hours, minutes / 60, minutes % 60);
    }

    /**
     * The clock time at which that many seconds from now have passed.
     */
    public String formatEta(float seconds) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(System.currentTimeMillis() + (long) (seconds * 1000)));
    }
}
