package com.sysator.utils.logging;

/**
 * Builds the logger of one class: {@code LogBuilder.forClass(this).build()}.
 */
public class LogBuilder {

    private final String tag;
    private boolean enabled = true;

    private LogBuilder(String tag) {
        this.tag = tag;
    }

    /**
     * Takes a class, or an object whose class names the logger.
     */
    public static LogBuilder forClass(Object owner) {
        final Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        return new LogBuilder(type.getSimpleName());
    }

    /**
     * A disabled logger drops debug messages; warnings and errors still go out.
     */
    public LogBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ApiClient build() {
        return new ApiClient(tag, enabled);
    }
}
