/*
 * Builds argument Bundles by chaining typed puts on an ArgumentsBuilder and then calling build,
 * which returns the same Bundle the puts wrote to. Builder is only a subclass of ArgumentsBuilder
 * and adds nothing to it.
 */
package com.sysator.utils;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Fluent building of fragment arguments.
 */
public final class BundleBuilder {

    private BundleBuilder() {
    }

    /**
     * Collects values into a Bundle; a null value is stored as null.
     */
    /**
     * The car route planner's name for ArgumentsBuilder.
     */
    public static class Builder extends ArgumentsBuilder {
    }

    public static class ArgumentsBuilder {

        private final Bundle bundle;

        public ArgumentsBuilder() {
            this(new Bundle());
        }

        public ArgumentsBuilder(Bundle base) {
            // Writes go straight into the Bundle given, so the caller's Bundle changes too.
            this.bundle = base;
        }

        /**
         * Each named put method calls the matching overload, so both spellings store a value the
         * same way.
         */
        public ArgumentsBuilder putString(String key, String value) {
            return put(key, value);
        }

        public ArgumentsBuilder putBoolean(String key, boolean value) {
            return put(key, value);
        }

        public ArgumentsBuilder putSerializable(String key, Serializable value) {
            return put(key, value);
        }

        /**
         * A null value is stored under the key as null.
         */
        public ArgumentsBuilder put(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public ArgumentsBuilder put(String key, boolean value) {
            bundle.putBoolean(key, value);
            return this;
        }

        public ArgumentsBuilder put(String key, int value) {
            bundle.putInt(key, value);
            return this;
        }

        public ArgumentsBuilder put(String key, long value) {
            bundle.putLong(key, value);
            return this;
        }

        public ArgumentsBuilder put(String key, Parcelable value) {
            bundle.putParcelable(key, value);
            return this;
        }

        public ArgumentsBuilder put(String key, Serializable value) {
            bundle.putSerializable(key, value);
            return this;
        }

        public Bundle build() {
            // Returns the live Bundle, not a copy, so puts made after build still change it.
            return bundle;
        }
    }
}
