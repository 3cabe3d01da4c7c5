package com.sysator.ui.common.places;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.search2.TransportStop;

/**
 * The icons of public transport stops.
 */
public final class TransportIcons {

    private TransportIcons() {
    }

    public static int getIconRes(TransportStop stop) {
        return R.drawable.ic_transport_stop;
    }
}
