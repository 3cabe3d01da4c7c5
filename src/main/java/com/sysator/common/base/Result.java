package com.sysator.common.base;

/**
 * A value that may not be there, for streams that carry a failed or missing load as an item.
 */
public class Result<T> {

    private final T value;

    private Result(T value) {
        this.value = value;
    }

    public static <T> Result<T> of(T value) {
        return new Result<>(value);
    }

    /**
     * No value: nothing was loaded.
     */
    public static <T> Result<T> empty() {
        return new Result<>(null);
    }

    public T getValue() {
        return value;
    }
}
