package com.sysator.utils.text;

/**
 * Text checks for the Kotlin code, which reads better without a negation.
 */
public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }
}
