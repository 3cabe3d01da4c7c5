package com.sysator.common.base;

/**
 * Receives the one result of a request.
 */
public interface Callback<T> {

    void onCallback(T result);
}
