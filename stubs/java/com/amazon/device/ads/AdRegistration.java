/*
 * Stands in for the Amazon mobile ads SDK that the app's AdMob custom events call; the SDK is not
 * served. It has only the members the custom events call, and never fills an ad: every load
 * answers "no fill" to the listener.
 */
package com.amazon.device.ads;

/**
 * The app's registration with the SDK: its app key, and whether ads are test ads and logged.
 */
public final class AdRegistration {

    public static String appKey;
    public static boolean testing;
    public static boolean logging;

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }
}
