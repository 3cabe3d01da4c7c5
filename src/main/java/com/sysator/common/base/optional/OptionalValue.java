/*
 * Wraps a value that may be absent: of turns null into the one shared absent instance, so every
 * absent value is the same object, while get fails on it and orNull hands back null. Equality and
 * hashing follow the wrapped value.
 */
package com.sysator.common.base.optional;

import java.io.Serializable;

/**
 * A value that may be absent, so that streams, which cannot carry null, can say "nothing".
 */
public final class OptionalValue<T> implements Serializable {

    /**
     * Holds no value of any type, which is why absent can cast it to any T.
     */
    private static final OptionalValue<?> ABSENT = new OptionalValue<>(null);

    private final T value;

    private OptionalValue(T value) {
        this.value = value;
    }

    public static <T> OptionalValue<T> of(T value) {
        return value == null ? absent() : new OptionalValue<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> OptionalValue<T> absent() {
        return (OptionalValue<T>) ABSENT;
    }

    public boolean isPresent() {
        return value != null;
    }

    /**
     * Fails when the value is absent.
     */
    public T get() {
        if (value == null) {
            throw new IllegalStateException("The value is absent");
        }
        return value;
    }

    public T orNull() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        // Two absent values are equal; present ones are equal when their wrapped values are.
        return other instanceof OptionalValue && java.util.Objects.equals(value, ((OptionalValue<?>) other).value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }
}
