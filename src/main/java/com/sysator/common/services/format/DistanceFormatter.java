package com.sysator.common.services.format;

import java.util.Locale;

/**
 * Distances as the user reads them: metres below a kilometre, else kilometres.
 */
public class DistanceFormatter {

    public String format(float metres) {
        if (metres < 1000) {
            return String.format(Locale.getDefault(), "%d m", Math.round(metres / 10) * 10);
        }
        return String.format(Locale.getDefault(), "%.1f km", metres / 1000);
    }
}
