package com.cynera.ltdseller.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters for the name, mobile and GST fields: each drops the typed characters it does not
 * allow and keeps the rest.
 */
public class InputFilters {

    /** Letters and spaces, for person and firm names. */
    public static InputFilter createLetterFilter() {
        // Character.isLetter accepts letters of any script, not only A to Z, and the space is the
        // only separator allowed.
        return new CharFilter() {
            @Override
            boolean allows(char c) {
                return Character.isLetter(c) || c == ' ';
            }
        };
    }

    /** Digits only, for numbers such as the mobile. */
    public static InputFilter createDigitFilter() {
        return new CharFilter() {
            @Override
            boolean allows(char c) {
                return Character.isDigit(c);
            }
        };
    }

    /** Letters and digits, for codes such as the GST number. */
    public static InputFilter createAlphanumericFilter() {
        return new CharFilter() {
            @Override
            boolean allows(char c) {
                return Character.isLetterOrDigit(c);
            }
        };
    }

    /**
     * Keeps the allowed characters of the typed text; null (accept as typed) when all are allowed.
     */
    private abstract static class CharFilter implements InputFilter {

        abstract boolean allows(char c);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            // Only source[start, end) is new input. The text already in the field (dest) is never
            // checked again.
            for (int i = start; i < end; i++) {
                if (allows(source.charAt(i))) kept.append(source.charAt(i));
            }
            // Null keeps the typed text and its spans as they are. Otherwise the kept characters
            // replace it: typing "a1b" into the digit filter inserts "1", and an empty result
            // drops the input.
            return kept.length() == end - start ? null : kept.toString();
        }
    }
}
