package com.sysator.common.services.discovery;

/**
 * How many places the online providers are asked for.
 */
public final class ApiLimits {

    private static final int LIMIT = 10;
    private static final int RESULT_LIMIT = 20;

    private ApiLimits() {
    }

    /**
     * The places of one search.
     */
    public static int limit() {
        return LIMIT;
    }

    /**
     * The results a provider keeps from one answer.
     */
    public static int resultLimit() {
        return RESULT_LIMIT;
    }
}
