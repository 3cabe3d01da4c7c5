package com.sysator.ui.common.places;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.search2.TransportStop;

/**
 * The icons of public transport stops.
 */
public final class TransportIcons {

    private TransportIcons() {
    }

    /** A route event's icon: a stop's own, none for other events. */
    public static int getIconRes(com.sysator.common.services.places.RouteEvent event) {
        return event instanceof TransportStop ? getIconRes((TransportStop) event) : 0;
    }

    public static int getIconRes(TransportStop stop) {
        return R.drawable.ic_transport_stop;
    }
}
