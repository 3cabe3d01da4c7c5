/*
 * Static string helpers for hex decoding, joining that skips nulls, fixed-locale formatting,
 * capitalization and accent-insensitive search. stripAccents, splitWords and matchOffsets work
 * together so highlight can style each word of a text that begins with any word of a query. The
 * offsets they produce must line up with the original text.
 */
package com.sysator.util.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.functions.Func0;

public class StringUtils {

    private static final byte[] HEX_DIGITS = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};

    /**
     * Expects an even number of hex digits, and each pair becomes one byte with the high digit
     * first, so "1f" gives (1 << 4) + 15 = 31. An odd length throws
     * StringIndexOutOfBoundsException on the last pair.
     */
    public static byte[] hexToBytes(String hex) {
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    public static String floatToString(float f) {
        return String.valueOf(f).replace(",", ".");
    }

    public static String join(List<String> list, String delimiter) {
        StringBuilder sb = new StringBuilder("");
        boolean firstItem = true;

        // Null items are skipped along with their delimiter: ["a", null, "b"] joined by "," gives
        // "a,b", and an empty or all-null list gives "".
        for (String s : list) {
            if (s != null) {
                if (!firstItem) {
                    sb.append(delimiter);
                }
                sb.append(s);
                firstItem = false;
            }
        }

        return sb.toString();
    }

    public static String formatUs(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    public static String formatLocal(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    public static String capitalizeDefault(String str) {
        return capitalizeWith(str, Locale.getDefault());
    }

    public static String capitalizeWith(String str, Locale locale) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // Only the first char changes; null and "" come back as given.
        return str.substring(0, 1).toUpperCase(locale) + str.substring(1);
    }

    public static String stripAccents(final CharSequence s) {
        final String normalized =
                Normalizer.normalize(s, Normalizer.Form.NFD)
                        .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                        .toLowerCase(Locale.getDefault());

        // The stripped, lowercased form is used only if its length matches the input, so offsets
        // found in it still apply to the original. "Élan" becomes "elan", while input whose length
        // would change comes back as is and not lowercased.
        return s.length() != normalized.length() ? s.toString() : normalized;
    }

    public static String toSearchKey(final CharSequence s) {
        // Drops every char that is not a letter, separator or digit, then collapses spaces, so "
        // Saint-Étienne " becomes "saintetienne".
        return collapseWhitespace(stripAccents(s).replaceAll("[^\\p{L}\\p{Z}\\p{N}]", ""));
    }

    public static String collapseWhitespace(String s) {
        return s.trim().replaceAll("\\s+", " ");
    }

    public static String[] splitWords(String text) {
        // Splits at every single non-word char, so adjacent separators leave empty strings, which
        // toNonEmptyList removes.
        return text.split("\\W");
    }

    public static List<String> toNonEmptyList(String[] words) {
        final List<String> result = new ArrayList<>(words.length);
        for (String word : words) {
            if (!TextUtils.isEmpty(word)) {
                result.add(word);
            }
        }
        return result;
    }

    public static List<Integer> matchOffsets(CharSequence text, CharSequence match) {
        final String normalizedText = stripAccents(text);
        final String normalizedMatch = stripAccents(match);

        final List<Integer> result = new ArrayList<>();

        int wordIdx = 0;
        for (final String word : splitWords(normalizedText)) {
            for (final String matchedWord : splitWords(normalizedMatch)) {
                // Each query word that prefixes this word adds a start and stop pair, so one word
                // can receive several pairs.
                if (!word.startsWith(matchedWord)) {
                    continue;
                }

                final int start = wordIdx;
                final int stop = start + matchedWord.length();

                result.add(start);
                result.add(stop);
            }

            // Adding one per word stays aligned even with runs of separators, since each extra
            // separator yields an empty word that adds one. For example, "rue de paris" with "pa"
            // puts words at 0, 4 and 7 and gives the pair 7, 9.
            wordIdx += word.length() + 1; // +1 for the separator
        }

        return result;
    }

    public static CharSequence highlight(CharSequence text, CharSequence match, Func0<CharacterStyle> styleFactory) {
        final SpannableStringBuilder highlighted = new SpannableStringBuilder(text);

        final List<Integer> offsets = matchOffsets(text, match);

        // Offsets are read as start and stop pairs. Each span gets a new style object, because
        // setting a span object that is already attached moves it instead of adding another.
        for (int i = 0, k = 1; k < offsets.size(); i += 2, k += 2) {
            final CharacterStyle style = styleFactory.call();
            highlighted.setSpan(style, offsets.get(i), offsets.get(k), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return highlighted;
    }
}
