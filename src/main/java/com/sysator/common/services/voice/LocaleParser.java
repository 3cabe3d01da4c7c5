package com.sysator.common.services.voice;

import java.util.Locale;

/**
 * Reads locale codes such as "en_GB" or "en-GB".
 */
public final class LocaleParser {

    private LocaleParser() {
    }

    public static Locale parse(String code) {
        return Locale.forLanguageTag(code.replace('_', '-'));
    }
}
