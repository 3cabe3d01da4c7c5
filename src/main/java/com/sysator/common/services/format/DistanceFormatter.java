package com.sysator.common.services.format;

import com.sysator.ui.settings.FeatureFlags;

import java.util.Locale;

/**
 * Distances as the user reads them, in the units the settings give: metres below a kilometre,
 * else kilometres; or feet below a tenth of a mile, else miles.
 */
public class DistanceFormatter {

    private static final float METRES_PER_MILE = 1609.344f;
    private static final float FEET_PER_METRE = 3.28084f;

    private final FeatureFlags.UnitSettings units;

    public DistanceFormatter(FeatureFlags.UnitSettings units) {
        this.units = units;
    }

    public String format(float metres) {
        if (!units.isMetric()) {
            if (metres < METRES_PER_MILE / 10) {
                return String.format(Locale.getDefault(), "%d ft", Math.round(metres * FEET_PER_METRE / 10) * 10);
            }
            return String.format(Locale.getDefault(), "%.1f mi", metres / METRES_PER_MILE);
        }
        if (metres < 1000) {
            return String.format(Locale.getDefault(), "%d m", Math.round(metres / 10) * 10);
        }
        return String.format(Locale.getDefault(), "%.1f km", metres / 1000);
    }
}
