/*
 * Stands in for the Amazon mobile ads SDK that the app's AdMob custom events call; the SDK is not
 * served. It has only the members the custom events call, and never fills an ad: every load
 * answers "no fill" to the listener.
 */
package com.amazon.device.ads;

/**
 * An ad of the SDK, as its listener is told about it.
 */
public interface Ad {
}
