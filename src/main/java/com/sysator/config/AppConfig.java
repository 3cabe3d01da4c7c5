/*
 * Reads the ad switches from the build's resources once, in the constructor, into three immutable
 * holders. One covers ads as a whole (enabled and test mode), one covers AdMob with its settings
 * string, and one covers Ad Manager. The getters hand back these same objects on every call.
 */
package com.sysator.config;

import android.content.res.Resources;

import com.kartatech.karta.gps.huawei.R;

/**
 * The ads the app is built with, read from its resources.
 */
public class AppConfig {

    private final AdsConfig adsConfig;
    private final NetworkConfig admobConfig;
    private final NetworkConfig adManagerConfig;

    public AppConfig(Resources resources) {
        // Each read throws Resources.NotFoundException if the resource is absent, so a missing
        // value fails construction rather than a later call.
        adsConfig = new AdsConfig(resources.getBoolean(R.bool.ads_enabled), resources.getBoolean(R.bool.ads_test_mode));
        admobConfig = new NetworkConfig(resources.getBoolean(R.bool.admob_enabled), resources.getString(R.string.admob_settings));
        // Ad Manager has no settings resource, so its getSettings returns null.
        adManagerConfig = new NetworkConfig(resources.getBoolean(R.bool.ad_manager_enabled), null);
    }

    public AdsConfig getAdsConfig() {
        return adsConfig;
    }

    public NetworkConfig getAdmobConfig() {
        return admobConfig;
    }

    public NetworkConfig getAdManagerConfig() {
        return adManagerConfig;
    }

    public static class AdsConfig {
        private final boolean enabled;
        private final boolean testMode;

        AdsConfig(boolean enabled, boolean testMode) {
            this.enabled = enabled;
            this.testMode = testMode;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isTestMode() {
            return testMode;
        }
    }

    /**
     * One ad network: whether the build uses it, and the settings it is configured with.
     */
    public static class NetworkConfig {
        private final boolean enabled;
        private final String settings;

        /**
         * Package-private, so only this package builds these holders.
         */
        NetworkConfig(boolean enabled, String settings) {
            this.enabled = enabled;
            this.settings = settings;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getSettings() {
            return settings;
        }
    }
}
