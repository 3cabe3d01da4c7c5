/*
 * Wraps one SharedPreferences in typed settings grouped by screen. Each setting is created once in
 * the constructor under its own key and default, and the getters return the same objects every
 * time. A listener on the preferences forwards each change as a Unit on observeChanges, and
 * restoreDefaultSettings clears every setting made here. getInstance returns the instance held by
 * the application component, and UnitSettings turns the distance choice and the device locale into
 * metric or not.
 */
package com.sysator.ui.settings;

import android.content.SharedPreferences;

import com.sysator.app.Application;
import com.sysator.config.ConfigSource;
import com.sysator.settings.BooleanSetting;
import com.sysator.settings.EnumSetting;
import com.sysator.settings.IntSetting;
import com.sysator.settings.NumberSetting;
import com.sysator.settings.Setting;
import com.sysator.settings.StringListSetting;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The user's preferences as the settings screens group them: sound, alerts, units, the map's
 * display and view. Each preference is one instance, so whoever observes it hears every change.
 */
public class FeatureFlags {

    private final SharedPreferences preferences;
    private final BooleanSetting radarsEnabled;
    private final SoundSettings sound;
    private final AlertSettings alerts;
    private final UnitSettings units;
    private final MapDisplaySettings mapDisplay;
    private final MapViewSettings mapView;
    private final PoiSettings poi;
    /**
     * A PublishSubject replays nothing: a subscriber hears only changes made after it subscribes,
     * and an event does not say which key changed.
     */
    private final PublishSubject<Unit> changes = PublishSubject.create();
    // Kept here because the preferences hold their listeners only weakly.
    private final SharedPreferences.OnSharedPreferenceChangeListener changeListener = (prefs, key) -> changes.onNext(Unit.INSTANCE);

    public FeatureFlags(SharedPreferences preferences) {
        this.preferences = preferences;
        // Keys are the stored preference names: changing one leaves the value users saved under
        // the old key behind, and the setting starts again from its default.
        this.radarsEnabled = new BooleanSetting(preferences, "radars_enabled", true);
        this.sound = new SoundSettings(preferences);
        this.alerts = new AlertSettings(preferences);
        this.units = new UnitSettings(preferences);
        this.mapDisplay = new MapDisplaySettings(preferences);
        this.mapView = new MapViewSettings(preferences);
        this.poi = new PoiSettings(preferences);
        // Registered last, once every setting exists; it fires for any key written to these
        // preferences, not only for the keys defined here.
        preferences.registerOnSharedPreferenceChangeListener(changeListener);
    }

    public static FeatureFlags getInstance() {
        // Static access that returns whatever instance the application component provides.
        return Application.getInstance().getAppComponent().featureFlags();
    }

    public BooleanSetting radarsEnabled() {
        return radarsEnabled;
    }

    /**
     * Static, unlike the other getters: it does not read the object it is reached from and returns
     * the sound group of the component's instance.
     */
    public static SoundSettings sound() {
        return getInstance().sound;
    }

    public AlertSettings getAlertSettings() {
        return alerts;
    }

    public UnitSettings units() {
        return units;
    }

    public MapDisplaySettings mapDisplay() {
        return mapDisplay;
    }

    public MapViewSettings getMapViewSettings() {
        return mapView;
    }

    /**
     * Which kinds of places the map shows.
     */
    public PoiSettings poiSettings() {
        return poi;
    }

    /**
     * Emits each time a preference changes.
     */
    public Observable<Unit> observeChanges() {
        // Hands out the subject itself, so every subscriber shares one stream of events.
        return changes;
    }

    /**
     * Puts every preference of the settings screens back to its default.
     */
    public void restoreDefaultSettings() {
        // The list names all sixteen settings built by the constructors; a setting added to a
        // group but not here keeps its value through a reset.
        for (Setting<?> setting : Arrays.asList(radarsEnabled, sound.volume, sound.voicesEnabled, sound.selectedVoice,
                sound.navigationInstructions, sound.streetNames, alerts.trafficSound, alerts.safetyCamerasSound,
                alerts.speedLimitSound, alerts.safetyCamerasVisual, alerts.speedLimitVisual, units.distanceUnit,
                mapDisplay.theme, mapView.perspective3d, mapView.buildings3d, poi.categories)) {
            setting.clear();
        }
    }

    /**
     * Guidance sound settings; restoreDefaultSettings reads these fields directly, so any new one
     * must be added to its list too.
     */
    public static class SoundSettings {
        private final IntSetting volume;
        private final BooleanSetting voicesEnabled;
        private final NumberSetting selectedVoice;
        private final BooleanSetting navigationInstructions;
        private final BooleanSetting streetNames;

        SoundSettings(SharedPreferences preferences) {
            // The volume starts at 80 percent.
            volume = new IntSetting(preferences, "sound_volume", 80);
            voicesEnabled = new BooleanSetting(preferences, "sound_voices_enabled", true);
            // No default is given, unlike the other settings of this group.
            selectedVoice = new NumberSetting(preferences, "sound_selected_voice");
            navigationInstructions = new BooleanSetting(preferences, "sound_navigation_instructions", true);
            streetNames = new BooleanSetting(preferences, "sound_street_names", true);
        }

        /**
         * The volume of the guidance, in percent.
         */
        public IntSetting volume() {
            return volume;
        }

        public BooleanSetting voicesEnabled() {
            return voicesEnabled;
        }

        /**
         * The id of the voice the guidance speaks with.
         */
        public NumberSetting selectedVoice() {
            return selectedVoice;
        }

        public BooleanSetting getNavigationInstructions() {
            return navigationInstructions;
        }

        public BooleanSetting getStreetNames() {
            return streetNames;
        }
    }

    public static class AlertSettings {
        private final BooleanSetting trafficSound;
        private final BooleanSetting safetyCamerasSound;
        private final BooleanSetting speedLimitSound;
        private final BooleanSetting safetyCamerasVisual;
        private final BooleanSetting speedLimitVisual;

        AlertSettings(SharedPreferences preferences) {
            // All five alerts start switched on, for sound and visual alike.
            trafficSound = new BooleanSetting(preferences, "alert_traffic_sound", true);
            safetyCamerasSound = new BooleanSetting(preferences, "alert_safety_cameras_sound", true);
            speedLimitSound = new BooleanSetting(preferences, "alert_speed_limit_sound", true);
            safetyCamerasVisual = new BooleanSetting(preferences, "alert_safety_cameras_visual", true);
            speedLimitVisual = new BooleanSetting(preferences, "alert_speed_limit_visual", true);
        }

        public BooleanSetting getTrafficSoundAlert() {
            return trafficSound;
        }

        public BooleanSetting getSafetyCamerasSoundAlert() {
            return safetyCamerasSound;
        }

        public BooleanSetting getSpeedLimitSoundAlert() {
            return speedLimitSound;
        }

        public BooleanSetting getSafetyCamerasVisualAlert() {
            return safetyCamerasVisual;
        }

        public BooleanSetting getSpeedLimitVisualAlert() {
            return speedLimitVisual;
        }
    }

    public static class UnitSettings {
        /**
         * Compared with the country of the default locale, and only when the unit is AUTOMATIC;
         * any country not listed counts as metric.
         */
        private static final List<String> MILES_COUNTRIES = Arrays.asList("US", "GB", "LR", "MM");
        /**
         * Kilometres in one international mile, used to turn km/h into mph.
         */
        private static final float KM_PER_MILE = 1.609344f;

        private final EnumSetting<ConfigSource.UnitSettings.DistanceUnit> distanceUnit;

        UnitSettings(SharedPreferences preferences) {
            // AUTOMATIC by default, so isMetric follows the locale until the user picks a unit.
            distanceUnit = new EnumSetting<>(preferences, "units_distance", ConfigSource.UnitSettings.DistanceUnit.class,
                    ConfigSource.UnitSettings.DistanceUnit.AUTOMATIC);
        }

        public EnumSetting<ConfigSource.UnitSettings.DistanceUnit> distanceUnit() {
            return distanceUnit;
        }

        /**
         * Whether distances are in kilometres: as set, or as the country of the device's language
         * measures.
         */
        public boolean isMetric() {
            // For example, AUTOMATIC with the locale country US gives false, and with DE gives
            // true; METRIC and MILES ignore the locale.
            switch (distanceUnit.get()) {
                case METRIC:
                    return true;
                case MILES:
                    return false;
                default:
                    return !MILES_COUNTRIES.contains(Locale.getDefault().getCountry());
            }
        }

        /**
         * A speed given in km/h, rounded, in km/h where distances are in kilometres, else in mph.
         */
        public int speed(float kmh) {
            // For example, 100 km/h gives 100 when metric, and 100 / 1.609344 = 62.14, rounded to
            // 62, in miles; isMetric runs on every call, so a changed setting takes effect at
            // once.
            return Math.round(isMetric() ? kmh : kmh / KM_PER_MILE);
        }
    }

    public static class MapDisplaySettings {
        private final EnumSetting<ConfigSource.ThemeSettings.ThemeMode> theme;

        MapDisplaySettings(SharedPreferences preferences) {
            // The theme also starts as AUTOMATIC.
            theme = new EnumSetting<>(preferences, "map_theme", ConfigSource.ThemeSettings.ThemeMode.class,
                    ConfigSource.ThemeSettings.ThemeMode.AUTOMATIC);
        }

        public EnumSetting<ConfigSource.ThemeSettings.ThemeMode> theme() {
            return theme;
        }
    }

    public static class MapViewSettings {
        private final BooleanSetting perspective3d;
        private final BooleanSetting buildings3d;

        MapViewSettings(SharedPreferences preferences) {
            // Both 3D options start switched on.
            perspective3d = new BooleanSetting(preferences, "map_perspective_3d", true);
            buildings3d = new BooleanSetting(preferences, "map_buildings_3d", true);
        }

        public BooleanSetting getPerspective3d() {
            return perspective3d;
        }

        public BooleanSetting getBuildings3d() {
            return buildings3d;
        }
    }

    public static class PoiSettings {
        private final StringListSetting categories;

        PoiSettings(SharedPreferences preferences) {
            categories = new StringListSetting(preferences, "poi_visible_categories");
        }

        /**
         * The ids of the place categories the map shows; none until the user picks some.
         */
        public StringListSetting categories() {
            return categories;
        }
    }
}
