package com.dorvidor.sinzartv.utils;

/**
 * Checks on text typed or passed in by the user.
 */
public class ValidationUtils {

    /**
     * True when the text is a whole number that fits an int, such as "7" or "-12"; false for null,
     * "", "1.5" or "abc".
     */
    public static boolean isInteger(String text) {
        if (text == null) return false;
        try {
            Integer.parseInt(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
