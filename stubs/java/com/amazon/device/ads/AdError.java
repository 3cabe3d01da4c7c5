/*
 * Stands in for the Amazon mobile ads SDK that the app's AdMob custom events call; the SDK is not
 * served. It has only the members the custom events call, and never fills an ad: every load
 * answers "no fill" to the listener.
 */
package com.amazon.device.ads;

/**
 * Why an ad did not load.
 */
public class AdError {

    public enum ErrorCode {
        NETWORK_ERROR,
        NETWORK_TIMEOUT,
        NO_FILL,
        REQUEST_ERROR
    }

    private final ErrorCode code;
    private final String message;

    AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
