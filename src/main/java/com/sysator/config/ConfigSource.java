package com.sysator.config;

import android.content.SharedPreferences;

import com.sysator.settings.BooleanSetting;
import com.sysator.settings.RangeSetting;

/**
 * The user's settings of the app, grouped as the settings screens group them. Each setting is one
 * instance, so everyone who observes it hears every change.
 */
public class ConfigSource {

    private final MapSettings mapSettings;

    public ConfigSource(SharedPreferences preferences) {
        this.mapSettings = new MapSettings(preferences);
    }

    public MapSettings getMapSettings() {
        return mapSettings;
    }

    /**
     * The map's colours.
     */
    public static class ThemeSettings {
        public enum ThemeMode {
            /** Day colours by day, night colours by night. */
            AUTOMATIC,
            DAY,
            NIGHT
        }
    }

    /**
     * The units distances are shown in.
     */
    public static class UnitSettings {
        public enum DistanceUnit {
            /** As the country of the device's language measures. */
            AUTOMATIC,
            METRIC,
            MILES
        }
    }

    /**
     * How the map and what lies over it look.
     */
    public static class MapSettings {

        private final RangeSetting densityScale;
        private final BooleanSetting dashboard;
        private final BooleanSetting traffic;

        MapSettings(SharedPreferences preferences) {
            this.densityScale = new RangeSetting(preferences, "map_density_scale", 1f, 0.5f, 2f);
            this.dashboard = new BooleanSetting(preferences, "map_dashboard", false);
            this.traffic = new BooleanSetting(preferences, "map_traffic", false);
        }

        /**
         * The factor the screens' density is scaled by, so everything is drawn larger or smaller.
         */
        public RangeSetting getDensityScale() {
            return densityScale;
        }

        /**
         * Whether the speed dashboard shows over the map.
         */
        public BooleanSetting getDashboardSetting() {
            return dashboard;
        }

        /**
         * Whether the map shows the traffic layer.
         */
        public BooleanSetting getTrafficSetting() {
            return traffic;
        }
    }
}
