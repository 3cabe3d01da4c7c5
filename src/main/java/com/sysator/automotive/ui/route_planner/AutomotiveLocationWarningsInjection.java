/*
 * Sets the location warnings presenter's service fields directly. One GpsSettings instance serves
 * both as the GPS status and as the opener of the location settings. A target of any other type is
 * ignored.
 */
package com.sysator.automotive.ui.route_planner;

import com.sysator.common.services.location.GpsSettings;
import com.sysator.common.services.location.LocationService;

/**
 * Sets the services of the car's location warnings, whose fields only this package sees.
 */
public final class AutomotiveLocationWarningsInjection {

    private AutomotiveLocationWarningsInjection() {
    }

    public static void inject(Object target, LocationService locationService, GpsSettings gpsSettings) {
        if (target instanceof AutomotiveLocationWarningsPresenter) {
            final AutomotiveLocationWarningsPresenter presenter = (AutomotiveLocationWarningsPresenter) target;
            presenter.locationStatus = locationService;
            presenter.gpsStatus = gpsSettings;
            presenter.locationSettingsOpener = gpsSettings;
        }
    }
}
