package com.sysator.common.base;

/**
 * The state of a load carried as an item: still loading, loaded with a value, or failed.
 */
public class Result<T> {

    private final T value;
    private final Throwable error;

    private Result(T value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    public static <T> Result<T> of(T value) {
        return new Result<>(value, null);
    }

    /**
     * No value yet: the load is still running.
     */
    public static <T> Result<T> empty() {
        return new Result<>(null, null);
    }

    public static <T> Result<T> error(Throwable error) {
        return new Result<>(null, error);
    }

    public T getValue() {
        return value;
    }

    public boolean isLoading() {
        return value == null && error == null;
    }

    public boolean isSuccess() {
        return value != null;
    }

    public boolean isError() {
        return error != null;
    }

    /**
     * Whether a further page may follow; the loads here always come whole.
     */
    public boolean canLoadMore() {
        return false;
    }
}
